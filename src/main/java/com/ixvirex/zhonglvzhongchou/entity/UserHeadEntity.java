/*
 * Holds two String values, head_pic and head_pic_show, in a Serializable bean. Each setter stores
 * only its own value and never derives the other.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

public class UserHeadEntity implements Serializable {

    private String head_pic;
    private String head_pic_show;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getHead_pic_show() {
        return head_pic_show;
    }

    public void setHead_pic_show(String head_pic_show) {
        this.head_pic_show = head_pic_show;
    }
}
