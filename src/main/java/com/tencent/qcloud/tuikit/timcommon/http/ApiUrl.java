/*
 * Backend endpoint addresses as string constants, grouped by server path segment: User login,
 * registration and recovery, Public uploads and settings, RedPacket operations and records, Member
 * account and payment password, Integral transfers and records, and Sign.
 */
package com.tencent.qcloud.tuikit.timcommon.http;

public class ApiUrl {
    /**
     * Every other constant except the three Sign ones is this base plus a path, joined once when
     * the class initializes.
     */
    public static final String baseURL="https://api.messenger.example";
    public static final String LOGIN = baseURL+"/User/login";
    public static final String REG =baseURL+"/User/reg";
    public static final String UPLOAD_IMAGE =baseURL+"/Public/QUpload";
    public static final String SEND_RED =baseURL+"/RedPacket/create";
    public static final String SEND_RECEIVE =baseURL+"/RedPacket/receive";
    public static final String SEND_GROUP_DETAIL =baseURL+"/RedPacket/groupReceive";
    public static final String USER_INFO =baseURL+"/Member/info";
    public static final String SEND_MSG =baseURL+"/Public/sendMsg";
    public static final String SEND_RED_STATUS =baseURL+"/RedPacket/getPacketStatus";
    public static final String REVOKE_MSG =baseURL+"/RedPacket/revokeMsg";
    public static final String READ_RECORD_SEND=baseURL+"/RedPacket/sendPacket";
    public static final String READ_RECORD_RECEIVE=baseURL+"/RedPacket/receivePacket";
    public static final String TRANSFER=baseURL+"/Integral/transfer";
    public static final String INTEGRAL_RECORD=baseURL+"/Integral/lists";
    public static final String INTEGRAL_RECORD_INFO=baseURL+"/Integral/info";
    public static final String MODIFY_PASS=baseURL+"/Member/modifyPass";
    public static final String MODIFY_PASS_PAY=baseURL+"/Member/setPayPass";
    public static final String MODIFY_PASS_PAY_AUTH=baseURL+"/Member/checkPayPass";
    public static final String MODIFY_PASS_FORGET=baseURL+"/User/forget";
    public static final String MODIFY_AUTH=baseURL+"/Member/auth";
    public static final String PUBLIC_SYS_SET=baseURL+"/Public/getSystemSet";
    public static final String VERSION_UPDATE=baseURL+"/Public/appInfo";
    public static final String MODIFY_PASS_AUTH=baseURL+"/User/authentication";
    public static final String MODIFY_PASS_FORGET_AUTH=baseURL+"/Member/authentication";
    public static final String MEMBER_DEL=baseURL+"/Member/del";
    /**
     * These three write out the full address instead of using baseURL, so a change to baseURL does
     * not reach them and must be repeated here.
     */
    public static final String SIGN_SIGN="https://api.messenger.example/Sign/sign";
    public static final String SIGN_INFO="https://api.messenger.example/Sign/info";
    public static final String SIGN_RULE="https://api.messenger.example/Sign/rule";

}
