/*
 * Holds one record of 13 private String fields behind plain get/set pairs that store and return
 * values unchanged. Unlike the other entity classes here, it does not implement Serializable.
 * Writing an instance with ObjectOutputStream therefore throws NotSerializableException.
 */
package com.ixvirex.zhonglvzhongchou.entity;

public class NewsTalkEntity {

    private String head_pic;
    private String chat_id;
    private String chat_name;
    private String add_time;
    private String add_uid;
    private String status;
    private String rid;
    private String finsh_time;
    /**
     * ruids is kept as one String and is never split or parsed here. A getter call returns exactly
     * the text that was set, or null.
     */
    private String ruids;
    private String type;
    private String law_id;
    private String nick_name;
    /**
     * last_msg is stored as given, with no trimming or length limit applied by this class.
     */
    private String last_msg;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getChat_name() {
        return chat_name;
    }

    public void setChat_name(String chat_name) {
        this.chat_name = chat_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_uid() {
        return add_uid;
    }

    public void setAdd_uid(String add_uid) {
        this.add_uid = add_uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getRuids() {
        return ruids;
    }

    public void setRuids(String ruids) {
        this.ruids = ruids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLaw_id() {
        return law_id;
    }

    public void setLaw_id(String law_id) {
        this.law_id = law_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }
}
