/*
 * Sets up the customer-service SDK from a JSON string and opens chats by a type key. Init must run
 * before StartChat, because StartChat uses the context and the settingids map that Init stores.
 * Login and LoginOut pass straight through to the SDK and return its codes.
 */
package com.quabezo.dz.sdk;

import android.content.Context;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Customer service through the Xiaoneng SDK. settingjson:
 * {"siteid":"...","sdkkey":"...","settingids":{"<chat type>":"<setting id>",...}}
 */
public class KeFuServer {
    private Context context;
    private JSONObject settingIds;

    public void Init(Context context, String settingjson, String url) {
        this.context = context;
        JSONObject setting = JSON.parseObject(settingjson);
        settingIds = setting.getJSONObject("settingids");
        int code = Ntalker.getInstance().initSDK(context, setting.getString("siteid"), setting.getString("sdkkey"), url);
        // The init result code is only logged, not returned to the caller.
        Log.d(SdkServer.TAG, "KeFu initSDK code = " + code);
    }

    public int Login(String token, String nickname) {
        return Ntalker.getInstance().login(token, nickname);
    }

    public int LoginOut() {
        return Ntalker.getInstance().logout();
    }

    /** 0 on success. params is the chat window's group name. */
    public int StartChat(String type, String params, ChatParamsBody chatParamsBody) {
        // The type is looked up in settingids; a type missing from the map passes a null setting
        // id to startChat.
        return Ntalker.getInstance().startChat(context, settingIds.getString(type), params, chatParamsBody);
    }
}
