/*
 * Keeps the logged-in session in one shared object. Login and profile answers are merged in
 * through update, and screens read the fields through getters. cleanUserInfo resets every field
 * and the shared red packet minimum. Because update only overwrites keys the answer contains, a
 * partial answer such as a profile refresh keeps earlier values like the token.
 */
package com.tencent.qcloud.tim.demo.bean;

import com.tencent.qcloud.tuikit.timcommon.TIMCommonConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, as the server's Member/info and User/login give it. The red packet minimum
 * lives in TIMCommonConfig.RED_PACKET_MIN, where the red packet screen reads it.
 */
public class UserInfo {
    /**
     * Created once when the class loads. Every screen and the HTTP layer's token header read this
     * same object, so its state lasts as long as the process.
     */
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

    /**
     * Takes each field the answer has, under the server's names; a JSON null is read as "null".
     */
    public void update(JSONObject obj) throws JSONException {
        if (obj.has("txim_id")) userId = obj.getString("txim_id");
        if (obj.has("user_name")) phone = obj.getString("user_name");
        if (obj.has("nick_name")) name = obj.getString("nick_name");
        if (obj.has("headimgurl")) avatar = obj.getString("headimgurl");
        if (obj.has("token")) token = obj.getString("token");
        // getInt throws JSONException when im_app_id is not numeric, and update stops there.
        // Fields assigned earlier in the method keep their new values.
        if (obj.has("im_app_id")) sdkAppId = obj.getInt("im_app_id");
        if (obj.has("im_key")) imKey = obj.getString("im_key");
        if (obj.has("pay_pwd")) pay_pwd = obj.getString("pay_pwd");
        if (obj.has("integral_points")) integral_points = obj.getDouble("integral_points");
        if (obj.has("red_packet_min")) TIMCommonConfig.RED_PACKET_MIN = obj.getDouble("red_packet_min");
        if (obj.has("open_video")) open_video = obj.getString("open_video");
        if (obj.has("open_audio")) open_audio = obj.getString("open_audio");
        if (obj.has("is_auth")) is_auth = obj.getString("is_auth");
    }

    public void cleanUserInfo() {
        // Strings go back to empty, not null, so checks such as TextUtils.isEmpty on the token
        // keep working after a logout.
        userId = name = avatar = token = phone = imKey = pay_pwd = open_video = open_audio = is_auth = "";
        sdkAppId = 0;
        integral_points = 0;
        TIMCommonConfig.RED_PACKET_MIN = 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getImKey() {
        return imKey;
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

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }
}
