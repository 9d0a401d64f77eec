/*
 * Wraps the IM SDK's singleton manager for one user and one group at a time. Init stores the face
 * URL and starts the SDK, and Login signs in and then sets that face URL on the user's profile.
 * SetConversation picks the group that both sending and receiving use. A single listener forwards
 * each received message whose group matches groupId to Unity as a JSON answer, and
 * LeaveConversation clears the group and detaches the listener. SDK results reach only the log,
 * never Unity.
 */
package com.quabezo.dz.sdk;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quabezo.dz.sdk.protocal.ProtocalRespond;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/** Group chat through the IM SDK; each message of the current group reaches Unity as type IMMESSAGE. */
public class IMServer {
    private static final String TAG = "IMServer";
    /**
     * Taken from the manager once when the object is built; every send and every listener change
     * goes through it.
     */
    private final V2TIMMessageManager messageManager = V2TIMManager.getMessageManager();
    /**
     * Set by Init and read only when a login succeeds, so Init must come first for the face URL to
     * reach the profile.
     */
    private String userImgUrl;
    /**
     * The current group: the target of every send and the filter for received messages, null while
     * no conversation is set.
     */
    private String groupId;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Drops messages with no group id or another group's id, and drops everything while no
            // conversation is set.
            if (groupId == null || !groupId.equals(msg.getGroupID())) return;
            JSONObject json = new JSONObject();
            json.put("sender", msg.getSender());
            json.put("faceUrl", msg.getFaceUrl());
            // Sound messages report their file path and duration; every other element type is read
            // as text.
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                json.put("path", msg.getSoundElem().getPath());
                json.put("duration", msg.getSoundElem().getDuration());
            } else {
                json.put("text", msg.getTextElem().getText());
            }
            ProtocalRespond protocalRespond = new ProtocalRespond();
            protocalRespond.setType(SdkServer.IMMESSAGE);
            protocalRespond.setContent(json.toJSONString());
            // The message JSON travels as a string inside the answer's content, so the content is
            // JSON text within the answer's JSON.
            SdkServer.CallRespond(JSONObject.toJSONString(protocalRespond));
        }
    };

    /** Logs the SDK's errors. */
    private static class Callback implements V2TIMCallback {
        /**
         * Label that starts each log line, e.g. "joinGroup g1 error" followed by the code and
         * description.
         */
        private final String action;

        Callback(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, action + " success");
        }

        @Override
        public void onError(int code, String desc) {
            Log.e(TAG, action + " error " + code + " " + desc);
        }
    }

    public void Init(Activity activity, int sdkAppId, String userImgUrl) {
        this.userImgUrl = userImgUrl;
        // A fresh default config each time; the SDK must be initialised before Login is called.
        V2TIMManager.getInstance().initSDK(activity, sdkAppId, new V2TIMSDKConfig());
    }

    public void Login(String userId, String sig) {
        // The profile update is chained inside the login success, so it runs only once the user is
        // signed in; a failed login is logged and leaves the profile unchanged.
        V2TIMManager.getInstance().login(userId, sig, new Callback("login") {
            @Override
            public void onSuccess() {
                super.onSuccess();
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setFaceUrl(userImgUrl);
                V2TIMManager.getInstance().setSelfInfo(info, new Callback("setSelfInfo"));
            }
        });
    }

    public void LoginOut() {
        V2TIMManager.getInstance().logout(new Callback("logout"));
    }

    /** 1 logged in, 2 logging in, 3 logged out. */
    public int GetImState() {
        return V2TIMManager.getInstance().getLoginStatus();
    }

    public void ApplyJoinGroup(String groupId) {
        // Joins with an empty message and only logs the outcome; joining does not set the
        // conversation, which SetConversation does.
        V2TIMManager.getInstance().joinGroup(groupId, "", new Callback("joinGroup " + groupId));
    }

    public void SetConversation(String groupId) {
        this.groupId = groupId;
        // Removing before adding keeps the listener registered once, so switching groups
        // repeatedly never delivers a message twice.
        messageManager.removeAdvancedMsgListener(msgListener);
        messageManager.addAdvancedMsgListener(msgListener);
    }

    public void LeaveConversation() {
        groupId = null;
        // From here on no received message reaches Unity, and a later send passes a null group.
        messageManager.removeAdvancedMsgListener(msgListener);
    }

    public void SendMessage(String message) {
        send(messageManager.createTextMessage(message));
    }

    /** duration in ms, as StopRecord gives it; the SDK takes seconds. */
    public void SendSoundMessage(String path, long duration) {
        // Whole seconds, truncated: 2999 ms gives 2, and anything under 1000 ms gives 0.
        send(messageManager.createSoundMessage(path, (int) (duration / 1000)));
    }

    private void send(V2TIMMessage msg) {
        // With a null receiver and the current groupId, the message goes to the group; a send
        // before SetConversation passes a null group as well.
        messageManager.sendMessage(msg, null, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        Log.d(TAG, "sendMessage success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "sendMessage error " + code + " " + desc);
                    }
                });
    }
}
