package com.quabezo.dz.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity's part: opens the game's activity, starts the SDK and asks it three things. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        SdkServer.Init();
        SdkServer.CallByUnity("{\"type\":1,\"content\":\"\"}");
        SdkServer.CallByUnity("{\"type\":5,\"content\":\"\"}");
        SdkServer.CallByUnity("{\"type\":20,\"content\":\"\"}");
    }
}
