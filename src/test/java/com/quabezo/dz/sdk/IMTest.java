/*
 * Exercises IM through SdkServer's static entry points: login state changes, and delivery of a
 * group's messages to Unity only while its conversation is set. It also checks that a group never
 * joined delivers nothing, and that a generated UserSig decodes back to its TLS JSON.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.zip.Inflater;

public class IMTest extends SdkTestBase {
    @Test
    public void loginStateFollowsLoginAndLogout() {
        // Before any login the state is 0; it becomes 1 after login and 3 after logout.
        assertEquals(0, SdkServer.GetImState());
        SdkServer.IMLogin("ann", "", 0, "");
        assertEquals(1, SdkServer.GetImState());
        SdkServer.IMLoginOut();
        assertEquals(3, SdkServer.GetImState());
    }

    @Test
    public void messagesOfTheCurrentGroupReachUnityUntilLeft() {
        SdkServer.IMLogin("ann", "", 0, "http://img/ann.png");
        SdkServer.ApplyJoinGroup("g1");
        SdkServer.IMSetConversation("g1");
        SdkServer.IMSendMessage("hello");
        JSONObject message = JSON.parseObject(answer(SdkServer.IMMESSAGE));
        assertEquals("hello", message.getString("text"));
        assertEquals("ann", message.getString("sender"));
        // The face URL given at login comes back on the user's own message.
        assertEquals("http://img/ann.png", message.getString("faceUrl"));

        SdkServer.IMLeaveConversation();
        SdkServer.IMSendMessage("gone");
        // After leaving, the last IMMESSAGE answer is still the earlier one, so "gone" was not
        // delivered.
        assertEquals("hello", JSON.parseObject(answer(SdkServer.IMMESSAGE)).getString("text"));
    }

    @Test
    public void sendToAGroupNotJoinedFails() {
        SdkServer.IMLogin("bob", "", 0, "");
        SdkServer.IMSetConversation("never-joined");
        SdkServer.IMSendMessage("hello");
        // Without joining the group, no message comes back as an answer.
        assertNull(answer(SdkServer.IMMESSAGE));
    }

    @Test
    public void userSigInflatesToTheUsersTlsJson() throws Exception {
        String sig = GenerateTestUserSig.genTestUserSig("ann");
        // Undoes the '*', '-' and '_' substitutions before Base64-decoding, then inflates the zlib
        // data back into the JSON text.
        byte[] zipped = Base64.decode(sig.replace('*', '+').replace('-', '/').replace('_', '='), Base64.DEFAULT);
        Inflater inflater = new Inflater();
        inflater.setInput(zipped);
        byte[] json = new byte[1024];
        int len = inflater.inflate(json);
        JSONObject tls = JSON.parseObject(new String(json, 0, len, "UTF-8"));
        assertEquals("ann", tls.getString("TLS.identifier"));
        assertEquals(1400828470, tls.getIntValue("TLS.sdkappid"));
        assertEquals("2.0", tls.getString("TLS.ver"));
    }
}
