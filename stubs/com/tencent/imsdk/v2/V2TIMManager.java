// Stand-in for Tencent Cloud IM's V2 API, which no registry serves and whose cloud can't be had: in
// memory, the user signed in on this device and the groups each user joined. Messages are kept by
// V2TIMMessageManager. Just the members that IMServer calls.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final Map<String, Set<String>> groupsOfUser = new HashMap<>();
    private int sdkAppId;
    String userId;
    String faceUrl;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        sdkAppId = sdkAppID;
        return true;
    }

    /**
     * This stub accepts any non-empty userSig and answers at once, unlike the IM SDK, whose login
     * checks the signature with its server and reports back asynchronously.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppId == 0) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig empty");
        } else {
            userId = userID;
            faceUrl = null;
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        userId = null;
        callback.onSuccess();
    }

    public int getLoginStatus() {
        return userId != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (userId == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        faceUrl = info.faceUrl;
        callback.onSuccess();
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (userId == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        groupsOfUser.computeIfAbsent(userId, k -> new HashSet<>()).add(groupID);
        callback.onSuccess();
    }

    boolean isMember(String groupID) {
        return groupsOfUser.getOrDefault(userId, Set.of()).contains(groupID);
    }
}
