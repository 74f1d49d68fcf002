package com.tencent.qcloud.tim.demo.bean;

import com.tencent.qcloud.tuikit.timcommon.TIMCommonConfig;

import org.json.JSONObject;

/**
 * The logged-in user, as the server's Member/info and User/login give it. The red packet minimum
 * lives in TIMCommonConfig.RED_PACKET_MIN, where the red packet screen reads it.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();

    private String userId = "";
    private String name = "";
    private String avatar = "";
    private String token = "";
    private String phone = "";
    private int sdkAppId;
    private String imKey = "";
    private String pay_pwd = "";
    private double integral_points;
    private String open_video = "";
    private String open_audio = "";
    private String is_auth = "";

    public static UserInfo getInstance() {
        return instance;
    }

    /** Takes each field the answer has, under the server's names. */
    public void update(JSONObject obj) {
        userId = obj.optString("txim_id", userId);
        phone = obj.optString("user_name", phone);
        name = obj.optString("nick_name", name);
        avatar = obj.optString("headimgurl", avatar);
        token = obj.optString("token", token);
        sdkAppId = obj.optInt("im_app_id", sdkAppId);
        imKey = obj.optString("im_key", imKey);
        pay_pwd = obj.optString("pay_pwd", pay_pwd);
        integral_points = obj.optDouble("integral_points", integral_points);
        setRed_packet_min(obj.optDouble("red_packet_min", TIMCommonConfig.RED_PACKET_MIN));
        open_video = obj.optString("open_video", open_video);
        open_audio = obj.optString("open_audio", open_audio);
        is_auth = obj.optString("is_auth", is_auth);
    }

    public void cleanUserInfo() {
        userId = name = avatar = token = phone = imKey = pay_pwd = open_video = open_audio = is_auth = "";
        sdkAppId = 0;
        integral_points = 0;
        TIMCommonConfig.RED_PACKET_MIN = 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public String getPay_pwd() {
        return pay_pwd;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public double getIntegral_points() {
        return integral_points;
    }

    public void setIntegral_points(double integral_points) {
        this.integral_points = integral_points;
    }

    public void setRed_packet_min(double red_packet_min) {
        TIMCommonConfig.RED_PACKET_MIN = red_packet_min;
    }

    public void setOpen_video(String open_video) {
        this.open_video = open_video;
    }

    public void setOpen_audio(String open_audio) {
        this.open_audio = open_audio;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }
}
