/*
 * Builds an IM UserSig for a user id. It computes an HMAC-SHA256 over a fixed text of the id, app
 * id, issue time and lifetime, then places the signature with those fields in a JSON object. That
 * object is deflated, Base64-encoded, and has three characters swapped. Everything comes from the
 * SDKAPPID, EXPIRETIME and SECRETKEY constants and the clock, so each call is independent.
 */
package com.quabezo.dz.sdk;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The IM UserSig, computed on the device as the IM service's documentation gives it. */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 1400828470;
    /** Seconds the sig stays valid: 7 days. */
    public static final int EXPIRETIME = 604800;
    /** The app's secret from the IM console. The project doesn't hold it: this is a placeholder. */
    public static final String SECRETKEY = "SECRETKEY_PLACEHOLDER";

    public static String genTestUserSig(String userId) {
        // Issue time in whole seconds since the epoch; the same value goes into the signed text
        // and into TLS.time, so the two always agree.
        long time = System.currentTimeMillis() / 1000;
        // The field order and the newline after each line are part of what is signed, so changing
        // either changes the signature.
        String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + SDKAPPID
                + "\nTLS.time:" + time + "\nTLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", SDKAPPID);
            json.put("TLS.expire", EXPIRETIME);
            json.put("TLS.time", time);
            json.put("TLS.sig", Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            // The JSON is compressed in zlib format into a 2048-byte buffer, and len is the number
            // of bytes deflate wrote into it.
            Deflater deflater = new Deflater();
            deflater.setInput(json.toJSONString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            byte[] buffer = new byte[2048];
            int len = deflater.deflate(buffer);
            deflater.end();
            // Standard Base64 of the compressed bytes, then '+' to '*', '/' to '-' and '=' to '_',
            // so "ab+/==" becomes "ab*-__"; IMTest reverses this mapping to decode it.
            return Base64.encodeToString(Arrays.copyOf(buffer, len), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (GeneralSecurityException e) {
            // On a crypto failure the error is logged and an empty string is returned in place of
            // a sig.
            Log.e(SdkServer.TAG, "genTestUserSig", e);
            return "";
        }
    }
}
