package com.ixvirex.zhonglvzhongchou.util.address;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    
    /**
     * 获取滚轮列表项的计数
     */
    public int getItemsCount();
    
    /**
     * 获取项目
     * @param index 项的索引
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 获取最大长度
     * @return the maximum length of wheel item text
     */
    public int getMaximumLength();
}
