/*
 * Holds one record as a mutable, Serializable bean. Each private field is reached through a public
 * get/set pair that stores or returns the value unchanged. All fields but one are Strings, so
 * times, amounts and flag-like fields such as is_free, is_hide, is_pay and is_finish come back
 * exactly as they were set. Callers must parse or compare them as text, and unset ones read as
 * null.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

public class FoundConsultEntity implements Serializable {

    private String id;
    private String accept_uid;
    /**
     * end_time, add_time and response_time are kept apart. No setter derives one time from
     * another.
     */
    private String end_time;
    private String is_user_comment;
    private String is_lawyer_comment;
    private String head_pic;
    private String question;
    private String add_time;
    private String add_uid;
    private String response_uid;
    private String status;
    private String star;
    private String gt_str;
    private String hy_star;
    private String is_free;
    private String is_hide;
    /**
     * money is stored as text. An amount like "9.90" must be parsed before it is added or compared
     * numerically; comparing two strings orders "10.00" before "9.90".
     */
    private String money;
    private String is_pay;
    private String add_nick_name;
    private String add_time_str;
    /**
     * is_reponse is the one boolean field. It defaults to false and cannot be null, unlike every
     * String field here.
     */
    private boolean is_reponse;
    private String response_time;
    private String chat_id;
    /**
     * is_finish is a String, not a boolean. A test on it should use equals against the expected
     * text, since == compares references and can fail for equal contents.
     */
    private String is_finish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccept_uid() {
        return accept_uid;
    }

    public void setAccept_uid(String accept_uid) {
        this.accept_uid = accept_uid;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_user_comment() {
        return is_user_comment;
    }

    public void setIs_user_comment(String is_user_comment) {
        this.is_user_comment = is_user_comment;
    }

    public String getIs_lawyer_comment() {
        return is_lawyer_comment;
    }

    public void setIs_lawyer_comment(String is_lawyer_comment) {
        this.is_lawyer_comment = is_lawyer_comment;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getResponse_uid() {
        return response_uid;
    }

    public void setResponse_uid(String response_uid) {
        this.response_uid = response_uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getGt_str() {
        return gt_str;
    }

    public void setGt_str(String gt_str) {
        this.gt_str = gt_str;
    }

    public String getHy_star() {
        return hy_star;
    }

    public void setHy_star(String hy_star) {
        this.hy_star = hy_star;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(String is_hide) {
        this.is_hide = is_hide;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getAdd_nick_name() {
        return add_nick_name;
    }

    public void setAdd_nick_name(String add_nick_name) {
        this.add_nick_name = add_nick_name;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    /**
     * The getter name follows the JavaBeans is-prefix rule, so introspection exposes the property
     * as is_reponse.
     */
    public boolean isIs_reponse() {
        return is_reponse;
    }

    public void setIs_reponse(boolean is_reponse) {
        this.is_reponse = is_reponse;
    }

    public String getResponse_time() {
        return response_time;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }
}
