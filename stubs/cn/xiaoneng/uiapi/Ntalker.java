// Stand-in for the Xiaoneng customer-service SDK, which no registry serves and whose service can't
// be had: it keeps the SDK's state (started, player signed in, chat open) and answers with codes.
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_NOT_LOGIN = 2;
    public static final int ERROR_PARAMS = 3;
    private static final Ntalker instance = new Ntalker();
    private String siteId;
    private String userId;
    /** The chat open now: its setting id, group name and parameters. */
    public String chatSettingId;
    public String chatGroupName;
    public ChatParamsBody chatParams;

    public static Ntalker getInstance() {
        return instance;
    }

    public int initSDK(Context context, String siteid, String sdkkey, String serverUrl) {
        if (siteid == null || siteid.isEmpty() || sdkkey == null || sdkkey.isEmpty()) return ERROR_PARAMS;
        siteId = siteid;
        return SUCCESS;
    }

    public int login(String userid, String username) {
        if (siteId == null) return ERROR_NOT_INIT;
        if (userid == null || userid.isEmpty()) return ERROR_PARAMS;
        userId = userid;
        return SUCCESS;
    }

    public int logout() {
        userId = null;
        chatSettingId = null;
        return SUCCESS;
    }

    public int startChat(Context context, String settingid, String groupName, ChatParamsBody body) {
        if (siteId == null) return ERROR_NOT_INIT;
        if (userId == null) return ERROR_NOT_LOGIN;
        if (settingid == null || settingid.isEmpty()) return ERROR_PARAMS;
        chatSettingId = settingid;
        chatGroupName = groupName;
        chatParams = body;
        return SUCCESS;
    }
}
