package com.quabezo.dz.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Unity's part: the game's activity is set and the SDK started, as Unity does before any call. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;

    @Before
    public void startSdk() {
        SdkServer.locationService = null;
        SdkServer.imServer = null;
        SdkServer.keFuServer = null;
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        SdkServer.Init();
    }

    /** The content of the last answer of this type that reached Unity, or null. */
    protected static String answer(int type) {
        String content = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkServer.TAG)) {
            if (item.msg.startsWith("CallRespond :: ")) {
                JSONObject respond = JSON.parseObject(item.msg.substring(15));
                if (respond.getIntValue("type") == type) content = respond.getString("content");
            }
        }
        return content;
    }
}
