/*
 * Holds one record as a mutable bean. Every field is private and is reached only through a public
 * get/set pair that stores or returns the reference unchanged, with no validation, conversion or
 * default. Nearly all values, including times, amounts and flag-like fields, are kept as String,
 * so any caller that compares, sorts or adds them must parse them itself. The class implements
 * Serializable, and String and boolean are serializable too, so an instance can be written with
 * Java serialization as it stands.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

public class FoundAgreementEntity implements Serializable {

    private String name;
    private String content;
    /**
     * add_time and add_time_str are independent fields. Setting one never updates the other, so a
     * caller that changes one leaves the other as it was.
     */
    private String add_time;
    private String upd_time;
    private String add_uid;
    private String law_uid;
    private String id;
    private String status;
    private String service_id;
    private String response_uid;
    private String accept_uid;
    private String gt_str;
    private String hy_star;
    private String star;
    private String type;
    private String chat_id;
    private String chat_name;
    private String response_time;
    /**
     * money is text, so it reaches callers unparsed. Joining two amounts with + gives a
     * concatenation: "12.50" + "3.00" yields "12.503.00". They must be parsed to numbers before
     * any arithmetic.
     */
    private String money;
    private String law_finish_time;
    private String is_user_comment;
    private String is_lawyer_comment;
    private String head_pic;
    private String is_pay;
    private String industry;
    private String add_time_str;
    /**
     * is_reponse is the only primitive field. A new instance starts with false, and unlike the
     * String fields it can never be null.
     */
    private boolean is_reponse;
    private String add_nick_name;
    /**
     * finish_time and law_finish_time, like finish and law_finish, are separate pairs of fields.
     * No setter in a pair touches its partner.
     */
    private String finish_time;
    private String finish;
    private String law_finish;



    /**
     * None of the fields has an initializer, so each String getter returns null until its setter
     * has been called.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpd_time() {
        return upd_time;
    }

    public void setUpd_time(String upd_time) {
        this.upd_time = upd_time;
    }

    public String getAdd_uid() {
        return add_uid;
    }

    public void setAdd_uid(String add_uid) {
        this.add_uid = add_uid;
    }

    public String getLaw_uid() {
        return law_uid;
    }

    public void setLaw_uid(String law_uid) {
        this.law_uid = law_uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getResponse_uid() {
        return response_uid;
    }

    public void setResponse_uid(String response_uid) {
        this.response_uid = response_uid;
    }

    public String getAccept_uid() {
        return accept_uid;
    }

    public void setAccept_uid(String accept_uid) {
        this.accept_uid = accept_uid;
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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getResponse_time() {
        return response_time;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLaw_finish_time() {
        return law_finish_time;
    }

    public void setLaw_finish_time(String law_finish_time) {
        this.law_finish_time = law_finish_time;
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

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public void setAdd_time_str(String add_time_str) {
        this.add_time_str = add_time_str;
    }

    /**
     * This getter follows the JavaBeans is-prefix form for booleans. Reflection-based tools
     * therefore see a property named is_reponse, even though the method is called isIs_reponse.
     */
    public boolean isIs_reponse() {
        return is_reponse;
    }

    public void setIs_reponse(boolean is_reponse) {
        this.is_reponse = is_reponse;
    }

    public String getAdd_nick_name() {
        return add_nick_name;
    }

    public void setAdd_nick_name(String add_nick_name) {
        this.add_nick_name = add_nick_name;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getLaw_finish() {
        return law_finish;
    }

    public void setLaw_finish(String law_finish) {
        this.law_finish = law_finish;
    }
}
