package com.tencent.qcloud.tuikit.timcommon;

public class TIMCommonConfig {
    /** Least points in one red packet; UserInfo stores the server's red_packet_min here. */
    public static double RED_PACKET_MIN = 0;
}
