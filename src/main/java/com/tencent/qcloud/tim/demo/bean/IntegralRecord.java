/*
 * Plain holder for one entry's description, time and amount, each kept as a string.
 */
package com.tencent.qcloud.tim.demo.bean;

public class IntegralRecord {
    public String describle;//描述
    public String create_time;//时间
    public String amount;//积分
}
