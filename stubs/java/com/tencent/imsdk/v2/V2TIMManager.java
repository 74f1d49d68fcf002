/*
 * Stand-in for the IM SDK (native code tied to Tencent's cloud, which can't run here): an
 * in-memory IM whose users and groups come from the shared seed file. Callbacks arrive on the main
 * thread, as the SDK's do.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.fangying.fangyou.backend.StubData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    final StubData data = StubData.load();
    private final Map<String, Integer> allowTypes = new HashMap<>();
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return instance.groupManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return instance.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return instance.conversationManager;
    }

    void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The IM key the app's server hands out is the user's sig here. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        StubData.User u = data.userByImId(userID);
        if (u == null || !u.im_id.equals(userSig)) {
            answer(() -> callback.onError(70001, "userSig is invalid"));
            return;
        }
        loginUser = userID;
        answer(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        answer(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String id : userIDList) {
            StubData.User u = data.userByImId(id);
            if (u == null) {
                answer(() -> callback.onError(6013, "user not found: " + id));
                return;
            }
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.userID = u.im_id;
            info.nickName = u.nick_name;
            info.faceUrl = u.avatar;
            info.allowType = allowTypes.getOrDefault(id, 1);
            infos.add(info);
        }
        answer(() -> callback.onSuccess(infos));
    }

    /**
     * Only allowType is stored in this stub; the nickname and avatar in info are ignored, whereas
     * the IM SDK updates each profile field that was set.
     */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            answer(() -> callback.onError(6014, "not logged in"));
            return;
        }
        if (info.allowType >= 0) {
            allowTypes.put(loginUser, info.allowType);
        }
        answer(callback::onSuccess);
    }
}
