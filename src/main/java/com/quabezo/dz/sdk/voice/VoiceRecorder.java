/*
 * Records microphone audio as AAC ADTS fragment files, with every caller sharing the one instance
 * from getInstance. start clears the fragment list and opens the first file. pause stops and
 * releases the recorder and adds the elapsed segment time. continued opens a new numbered file as
 * a further fragment. stop ends the take and returns its summed duration; combine then appends the
 * later fragments onto the first file, whose path getRecordPath gives. getMicStatus reads loudness
 * from the live recorder, so it yields 0 while paused or idle.
 */
package com.quabezo.dz.sdk.voice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VoiceRecorder {
    /** 空闲状态 */
    private static final int RECORD_STATE_NONE = 153;
    /** 录制中 */
    private static final int RECORD_STATE_START = 154;
    /** 录制暂停 */
    private static final int RECORD_STATE_PAUSE = 155;
    /** 每段最长录制时间 */
    private static final int MAX_DURATION = 15 * 1000;

    private static final String TAG = "VoiceRecorder";
    /**
     * Created lazily by getInstance; recording state lives here, so all callers share one take at
     * a time.
     */
    private static VoiceRecorder mInstance;

    private MediaRecorder recorder;


    /**
     * Milliseconds from segments already ended by pause, later summed by stop.
     */
    private long readyRecordMillis;
    private long startTimeMillis;

    private boolean startSuccess = false;
    private int BASE = 1;
    private int SPACE = 100;

    /**
     * Counter for fragment file names; each start and continued takes the next number, so
     * fragments of one take get distinct files.
     */
    private int recordId;
    private Context context = UnityPlayer.currentActivity;

    private int mState;
    /**
     * Paths of the current take in recording order; the first one receives the merged audio in
     * combine.
     */
    private ArrayList<String> fragmentList = new ArrayList<String>();


    private VoiceRecorder() {}

    public static VoiceRecorder getInstance() {
        if (mInstance == null) {
            // Checks again inside the lock so two threads that both saw null do not each construct
            // an instance.
            synchronized (VoiceRecorder.class) {
                if (mInstance == null) mInstance = new VoiceRecorder();
            }
        }
        return mInstance;
    }


    public boolean start() {
        String path = FileUtil.getCacheFilePath("RecordFiles") + "/cz_record_" + recordId++ + ".acc";
        // Clearing drops the previous take's fragments, so getRecordPath and combine refer only to
        // this take.
        fragmentList.clear();
        fragmentList.add(path);

        Log.d(TAG, "start record path:" + path);
        if (path.isEmpty()) {
            Log.e(TAG, "path null ");
            return false;
        }

        // Releases any recorder left from an earlier take before opening a new one.
        if (mState != RECORD_STATE_NONE) release();

        if (startInternal(path)) {
            mState = RECORD_STATE_START;
            readyRecordMillis = 0;
            startTimeMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public long stop() {
        Log.d(TAG, "mState = " + mState);
        // Acts while recording or paused. A paused take has no recorder left to stop.
        if (mState != RECORD_STATE_START && mState != RECORD_STATE_PAUSE) return 0;

        if (recorder == null && mState == RECORD_STATE_START) {
            Log.e(TAG, "stop recorder null");
            return 0;
        }

        // Sums earlier segments and the current one, if recording, each capped at MAX_DURATION as
        // the recorder is. For example, 600 ms before a pause plus 500 ms after resuming gives 1100.
        long durationMillis = readyRecordMillis;
        if (mState == RECORD_STATE_START) durationMillis += Math.min(System.currentTimeMillis() - startTimeMillis, MAX_DURATION);
        boolean isOverDuration = false;
        // Takes shorter than one second report 0: 800 ms gives 0, while 1200 ms gives 1200.
        if (durationMillis >= 1000) isOverDuration = true;
        Log.d(TAG, "stop duration:" + durationMillis + " isOverDuration:" + isOverDuration);

        try {
            if (recorder != null) recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop exp:" + e.getMessage());
            e.printStackTrace();
        }
        release();
        mState = RECORD_STATE_NONE;

        if (isOverDuration) return durationMillis;
        else return 0;
    }

    /**
     * 暂停
     */
    public void pause() {
        Log.d(TAG, "pause --------------------------------");
        if (mState != RECORD_STATE_START) return;
        // MediaRecorder.stop throws RuntimeException when no audio was captured yet.
        try {
            if (recorder != null) recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "pause exp:" + e.getMessage());
        }
        mState = RECORD_STATE_PAUSE;

        // Caps the segment as the recorder does, so 20000 ms of wall time since resuming counts as
        // 15000.
        readyRecordMillis += Math.min(System.currentTimeMillis() - startTimeMillis, MAX_DURATION);
        startTimeMillis = System.currentTimeMillis();

        // The recorder is released here, so continued must build a new recorder and file rather
        // than resume this one.
        release();
    }

    /**
     * 继续录音
     */
    public void continued() {
        Log.d(TAG, "continued --------------------------------");
        if (mState != RECORD_STATE_PAUSE) return;
        String path = FileUtil.getCacheFilePath("RecordFiles") + "/cz_record_" + recordId++ + ".acc";
        // On failure the state stays paused and the path is not listed, so stop still returns the
        // time gathered so far.
        if (startInternal(path)) {
            fragmentList.add(path);
            mState = RECORD_STATE_START;
            startTimeMillis = System.currentTimeMillis();
        }
    }

    private void release() {
        if (recorder != null) {
            // reset returns the recorder to its initial state before release frees it; nulling the
            // field is what stop, pause and getMicStatus test.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    //合并
    public void combine() {
        if(fragmentList.size() <=1){
            return;
        }
        // Appending to the first fragment keeps getRecordPath pointing at the merged result; each
        // AAC ADTS frame carries its own header, so fragments join byte by byte.
        File file = new File(fragmentList.get(0));
        Log.d(TAG, " combine length = " + file.length());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            File fileRead;
            Log.d(TAG, " 合并 list 长度 = " + fragmentList.size());

            // A fragment that fails to read is logged and skipped, and the rest are still
            // appended. The list is left unchanged, so a second call appends the same fragments
            // again.
            for (int i = 1; i < fragmentList.size(); i++) {
                fileRead = new File(fragmentList.get(i));
                Log.d(TAG, " 合并段" + i);
                try {
                    FileInputStream fileInputStream = new FileInputStream(fileRead);
                    // The buffer is at least 1024 bytes, so it is never zero-length even when
                    // available() reports 0.
                    byte[] buffer = new byte[Math.max(fileInputStream.available(), 1024)];
                    int len = 0;
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    fileInputStream.close();
                    Log.d(TAG, " combine length = " + file.length() + " , file length = " + fileRead.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private boolean startInternal(String path) {
        File targetFile = new File(path);
        // Creates the RecordFiles directory only when it is missing; a failed mkdirs aborts this
        // fragment.
        if (!targetFile.exists() && !targetFile.getParentFile().exists()) {
            if(!targetFile.getParentFile().mkdirs()){
                Log.e(TAG, "startInternal create dir failed:" + path);
                return false;
            }
        }

        // 处于录音状态直接停止录音
        if (recorder != null) stop();

        // MediaRecorder requires this order: audio source, then output format, encoder and file,
        // then prepare and start.
        recorder = new MediaRecorder();
        // Each fragment stops itself after MAX_DURATION, so stop() and pause() count no more.
        recorder.setMaxDuration(MAX_DURATION);
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            Log.d(TAG, "startInternal exp:" + e.getMessage());
            e.printStackTrace();
            // Each failure path releases the half-built recorder, leaving the field null, and the
            // caller sees false.
            release();
            return false;
        }
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "startInternal prepare exp:" + e.getMessage());
            e.printStackTrace();
            release();
            return false;
        }
        try {
            recorder.start();
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "startInternal start exp:" + e.getMessage());
            e.printStackTrace();
            release();
            return false;
        }
    }

    public String getRecordPath() {
        if(fragmentList.size()>0){
            return fragmentList.get(0);
        }
        return null;
    }

    public int getMicStatus() {
        if (recorder != null) {
            // BASE is 1, so ratio is the peak amplitude since the last call. For example, 1000
            // gives 20*log10(1000) = 60 dB, and the top value 32767 gives about 90. A ratio of 1
            // or less gives 0.
            double ratio = recorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);

            // Adding 0.5 before the cast rounds to the nearest whole decibel.
            return (int) (db + 0.5);
        }
        return 0;
    }

    /**
     * 指定应用是否允许录音权限
     */
    public static boolean isRecordAudioEnabled(Context context) {
        return isPermissionGranted(context, "android.permission.RECORD_AUDIO");
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // A null context, or a null or empty permission name, counts as not granted.
        if (context == null || permission == null || permission.isEmpty()) {
            Log.d(TAG, "PermissionUtil.isPermissionGranted");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // Checks the permission against this app's own package name.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
