package com.ixvirex.zhonglvzhongchou.util.address;

/**
 * 滚轮改变时监听器
 */
public interface OnWheelChangedListener {
	
    /**
     * 回调方法
     * @param wheel 滚轮视图
     * @param oldValue 旧的位置
     * @param newValue 新的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
