/*
 * Checks SdkServer's customer-service calls against the state that Ntalker keeps: a chat opens
 * only between login and logout and only for a type listed in the init JSON's settingids, and the
 * extend JSON fills the chat parameters.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.xiaoneng.uiapi.Ntalker;

import org.junit.Before;
import org.junit.Test;

public class KeFuTest extends SdkTestBase {
    @Before
    public void startKeFu() {
        // Each test inits with type "1" mapped to setting kf_9_100 and then logs out, because
        // Ntalker is one shared instance and a login would otherwise carry over between tests.
        SdkServer.KeFuInit("{\"siteid\":\"kf_9\",\"sdkkey\":\"key\",\"settingids\":{\"1\":\"kf_9_100\"}}", "https://kefu.test");
        SdkServer.KeFuLoginOut();
    }

    @Test
    public void chatOpensWithTheSettingOfItsTypeAndTheExtendParameters() {
        assertEquals(0, SdkServer.KeFuLogin("token-1", "Ann"));
        assertEquals(0, SdkServer.StartChat("1", "vip", "{\"kfuid\":\"kf_9_7\",\"clickurltoshow_type\":1,\"sendMsg\":\"hi\"}"));
        Ntalker chat = Ntalker.getInstance();
        assertEquals("kf_9_100", chat.chatSettingId);
        assertEquals("vip", chat.chatGroupName);
        assertEquals("kf_9_7", chat.chatParams.kfuid);
        assertEquals(1, chat.chatParams.clickurltoshow_type);
        assertEquals("hi", chat.chatParams.sendMsg);
    }

    @Test
    public void chatFailsBeforeLoginAfterLogoutAndForAnUnknownType() {
        assertNotEquals(0, SdkServer.StartChat("1", "vip", "{}"));
        SdkServer.KeFuLogin("token-1", "Ann");
        // Type "2" has no entry in settingids, so the chat is refused even while logged in.
        assertNotEquals(0, SdkServer.StartChat("2", "vip", "{}"));
        SdkServer.KeFuLoginOut();
        assertNotEquals(0, SdkServer.StartChat("1", "vip", "{}"));
    }
}
