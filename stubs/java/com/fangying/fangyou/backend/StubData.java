/*
 * Stand-in data: reads stubs/resources/stub-data.json, the one seed file that the backend
 * stand-in (BackendServer) and the IM stand-in (V2TIMManager) share.
 */
package com.fangying.fangyou.backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StubData {
    public int im_app_id;
    public double red_packet_min;
    public List<User> users = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public Map<String, String> pages;
    public Map<String, Object> version;
    public List<Record> records = new ArrayList<>();

    public static class User {
        public String phone, password, im_id, nick_name, avatar, pay_pwd, is_auth;
        public long points;
    }

    public static class Group {
        public String id, name;
        public List<String> members = new ArrayList<>();
    }

    public static class Record {
        public String phone, describle, amount, time;
        public boolean sign;
    }

    /** A fresh copy of the seed, so each stand-in keeps its own state. */
    public static StubData load() {
        try (Reader r = new InputStreamReader(StubData.class.getResourceAsStream("/stub-data.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, StubData.class);
        } catch (Exception e) {
            throw new IllegalStateException("stub-data.json", e);
        }
    }

    public User userByImId(String imId) {
        for (User u : users) {
            if (u.im_id.equals(imId)) {
                return u;
            }
        }
        return null;
    }

    public Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }
}
