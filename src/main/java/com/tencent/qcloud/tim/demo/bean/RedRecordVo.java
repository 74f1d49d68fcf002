/*
 * Groups a summary, one user's profile and a list of records as public mutable fields with no
 * accessors; every leaf value is a string except the record type.
 */
package com.tencent.qcloud.tim.demo.bean;

import java.util.List;

public class RedRecordVo {

    public Amount sta;
    public User user_info;
    public List<UserRecord> record_list;

    public class Amount {

        public String total_amount;
        public String receive_num;
        public String receive_best;
    }

    public class User {

        public String nick_name;
        public String headimgurl;
    }

    public class UserRecord {

        public int type;
        public String nick_name;
        public String headimgurl;
        public String amount;
        public String create_time;
    }
}
