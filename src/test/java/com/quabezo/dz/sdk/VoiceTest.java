/*
 * Drives voice recording and playback through SdkServer, with elapse moving the clock and running
 * due main-looper tasks. Recording needs RECORD_AUDIO and counts only unpaused time. A paused and
 * continued take is joined into its first file, and a sent take reaches Unity as an IM message. A
 * 900 ms take or one stopped without sending gives 0.
 */
package com.quabezo.dz.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabezo.dz.sdk.voice.VoiceRecorder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** VoiceRecorder's clock, System.currentTimeMillis, follows Robolectric's once its package is instrumented. */
@Config(instrumentedPackages = "com.quabezo.dz.sdk.voice")
public class VoiceTest extends SdkTestBase {
    private static void elapse(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void startRecordWithoutPermissionRequestsIt() {
        // Robolectric's package manager grants the app every permission that its manifest requests.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        assertFalse(SdkServer.StartRecord());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void pausedAndContinuedRecordingIsJoinedAndSentAsVoice() throws Exception {
        // The finished take is sent to the current conversation, so the test first signs in and
        // joins g1; V2TIMMessageManager.sendMessage refuses a sender who is not a group member.
        SdkServer.IMLogin("ann", "", 0, "");
        SdkServer.ApplyJoinGroup("g1");
        SdkServer.IMSetConversation("g1");

        assertTrue(SdkServer.StartRecord());
        File first = new File(VoiceRecorder.getInstance().getRecordPath());
        Files.write(first.toPath(), new byte[]{1});
        elapse(700);
        SdkServer.PauseRecord();
        elapse(5000);
        SdkServer.ContinueRecord();
        // The continued part is expected in cz_record_<id+1>.acc beside the first file, where id
        // is the digits of the first name; for example, cz_record_41.acc leads to
        // cz_record_42.acc.
        int id = Integer.parseInt(first.getName().replaceAll("\\D", ""));
        Files.write(new File(first.getParent(), "cz_record_" + (id + 1) + ".acc").toPath(), new byte[]{2});
        elapse(600);
        // 1300 is 700 ms before the pause plus 600 ms after continuing; the 5000 ms spent paused
        // are left out.
        assertEquals(1300, SdkServer.StopRecord(true));

        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(first.toPath()));
        JSONObject voice = JSON.parseObject(answer(SdkServer.IMMESSAGE));
        assertEquals(first.getPath(), voice.getString("path"));
        assertEquals(1, voice.getIntValue("duration"));
    }

    @Test
    public void shortOrUnsentRecordingsGiveZero() {
        SdkServer.StartRecord();
        elapse(900);
        // 900 ms is too short, so StopRecord(true) gives 0; a 1500 ms take stopped with false also
        // gives 0, and neither sends an IM message.
        assertEquals(0, SdkServer.StopRecord(true));
        SdkServer.StartRecord();
        elapse(1500);
        assertEquals(0, SdkServer.StopRecord(false));
        assertNull(answer(SdkServer.IMMESSAGE));
    }

    @Test
    public void recordingStoppedWhilePausedKeepsItsLength() {
        SdkServer.StartRecord();
        elapse(1200);
        SdkServer.PauseRecord();
        elapse(3000);
        // Only the 1200 ms before the pause count; the 3000 ms spent paused add nothing.
        assertEquals(1200, VoiceRecorder.getInstance().stop());
    }

    @Test
    public void playVoiceStopAndVolume() {
        String path = new File(activity.getCacheDir(), "voice.aac").getPath();
        // Robolectric's media player must know this path's duration, here 1000 ms, before
        // PlayVoice, or it cannot prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SdkServer.PlayVoice(path);
        elapse(10);
        assertTrue(SdkServer.IsPlayingVoice());
        SdkServer.SetVolume(0.5f);
        SdkServer.StopVoice();
        assertFalse(SdkServer.IsPlayingVoice());
    }
}
