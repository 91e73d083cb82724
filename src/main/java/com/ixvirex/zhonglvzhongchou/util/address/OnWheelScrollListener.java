package com.ixvirex.zhonglvzhongchou.util.address;

/**
 * 滚轮滚动时监听器
 */
public interface OnWheelScrollListener {
    /**
     * 为滚动开始调用
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 为滚动结束调用
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
