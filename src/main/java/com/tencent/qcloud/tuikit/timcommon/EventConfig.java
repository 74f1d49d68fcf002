/*
 * Shared string constants used as event keys. Each value equals its constant's name except
 * GROUP_MUTE, whose value is "groupMute".
 */
package com.tencent.qcloud.tuikit.timcommon;

public class EventConfig {
    public static String GET_RED_INFO="GET_RED_INFO";
    public static String START_LOGIN="START_LOGIN";
    public static String SEND_RED="SEND_RED";
    public static String GROUP_MUTE="groupMute";
    public static String UPDATE_USER="UPDATE_USER";
    public static String SEND_UPDATE="SEND_UPDATE";
    public static String SEARCH_TEXT="SEARCH_TEXT";
}
