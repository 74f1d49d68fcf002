/*
 * Holds summary counts and amounts plus a list of per-user entries. The getters and setters store
 * and return values unchanged, with no validation or derived values.
 */
package com.tencent.qcloud.tim.demo.bean;

import java.util.List;

public class ReadDetail {

    /**
     * The counts are ints but the amounts are strings, so any arithmetic on amounts needs parsing
     * first.
     */
    private int total_num;
    private int receive_num;
    private String total_amount;
    private String receive_amount;
    private String user_receive;
    /**
     * Stays null until set, and is handed out and replaced by reference rather than copied.
     */
    private List<UserRed> lists;

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public void setReceive_num(int receive_num) {
        this.receive_num = receive_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getReceive_amount() {
        return receive_amount;
    }

    public void setReceive_amount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public String getUser_receive() {
        return user_receive;
    }

    public void setUser_receive(String user_receive) {
        this.user_receive = user_receive;
    }

    public List<UserRed> getLists() {
        return lists;
    }

    public void setLists(List<UserRed> lists) {
        this.lists = lists;
    }

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing ReadDetail
     * object.
     */
    public class UserRed {

        public String nick_name;
        public String headimgurl;
        public String amount;
        public String create_time;
    }
}
