/*
 * Bridges a Unity game to native Android features through static methods on one class. Unity
 * either calls the feature methods directly or sends a JSON request to CallByUnity, which switches
 * on its type code and runs that feature. Answers go back as a JSON envelope of type and content
 * through CallRespond, which hands them to Unity's UnitySendMessage. The service objects and the
 * current activity live in static fields that Init fills first; most other methods assume Init,
 * IMLogin or KeFuInit has already created the object they use.
 */
package com.quabezo.dz.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;
import com.quabezo.dz.sdk.notch.HwNotchSizeUtil;
import com.quabezo.dz.sdk.notch.OppoNotchSizeUtil;
import com.quabezo.dz.sdk.notch.XiaomiNotchSizeUtil;
import com.quabezo.dz.sdk.protocal.EmulatorInfo;
import com.quabezo.dz.sdk.protocal.ProtocalChatParamsBody;
import com.quabezo.dz.sdk.protocal.ProtocalRequest;
import com.quabezo.dz.sdk.protocal.ProtocalRespond;
import com.quabezo.dz.sdk.protocal.ProtocalSafeArea;
import com.quabezo.dz.sdk.voice.FileUtil;
import com.quabezo.dz.sdk.voice.VoicePlayer;
import com.quabezo.dz.sdk.voice.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SdkServer
{
    public static final String TAG = "SDKService";

    /**
     * Current activity, set by Init or setActivity; the one-argument CallByUnity, the no-argument
     * ActPhoto, InstallApk and the IM and emulator paths all read it.
     */
    static Activity activity;
    /**
     * Application context from Init, used for the record-permission check, the simulator check and
     * the media-scanner broadcasts.
     */
    static Context context ;
    static LocationService locationService;
    static KeFuServer keFuServer;
    static IMServer imServer;
    static UrlAwakeServer urlAwakeServer;
    static PhoneInfoService  phoneInfoService;
    /**
     * Created when the class is initialized, so it binds to the Looper of the thread that first
     * touches SdkServer; the log-flushing runnable runs on that thread.
     */
    static Handler handler = new Handler();
    /**
     * Pending lines from Log(key, message); they reach logcat only when the runnable posted by
     * Init drains them.
     */
    static List<String> logList = new ArrayList<String>();

    /**
     * Always returns false; no device check is made.
     */
    public static boolean IsHook() {
        return false;
    }

    /**
     * Always returns false; no device check is made.
     */
    public static boolean IsRoot(){
        return false;
    }
    /**
     * Must run before most other calls, since it fills activity, context, phoneInfoService and
     * locationService and starts the log flush loop.
     */
    public static void Init(){
        Log.d(TAG, "Init");
        activity = UnityPlayer.currentActivity;
        context = UnityPlayer.currentActivity.getApplicationContext();
        phoneInfoService = new PhoneInfoService(activity);
        // Runtime permissions exist only from API 23; below that the location permissions come
        // with installation, so no request is made.
        if(Build.VERSION.SDK_INT >= 23) {
            // The request goes out if either location permission is missing and asks for both at
            // once under REQUEST_CODE.
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            }
        }
        // Created only once, so a later Init keeps the first LocationService and the activity it
        // was built with.
        if(locationService == null) {
            locationService = new LocationService(activity);
            locationService.initLocation();

        }
        // Flushes the queued log lines every 500 ms
        Runnable flushLogs = new Runnable() {
            @Override
            public void run() {
                // Null entries are skipped, and the whole list is cleared after the pass so each
                // line is printed only once.
                for(int i = 0; i < logList.size(); i ++) {
                    if(logList.get(i)!=null)
                        Log.d(TAG, logList.get(i));
                }
                logList.clear();
                // Re-posting itself keeps the loop running every 500 ms for as long as the
                // handler's thread lives.
                handler.postDelayed(this,500);
            }
        };
        handler.postDelayed(flushLogs,500);

    }
    private static final int REQUEST_CODE = 1545;

    /**
     * The IMServer is built only on the first call, with GenerateTestUserSig.SDKAPPID and the
     * first userImgUrl; later calls reuse it and only log in again, with a signature generated
     * from userId on each call.
     */
    public static void IMLogin(String userId, String appId,int sdkAppId,String userImgUrl){
        if(imServer==null){
            imServer = new IMServer();
            imServer.Init(activity,GenerateTestUserSig.SDKAPPID,userImgUrl);
        }
        Log.d(TAG, "IMLogin appId = "+GenerateTestUserSig.SDKAPPID+" userId = "+userId);
        String sig = GenerateTestUserSig.genTestUserSig(userId);
        imServer.Login(userId,sig);
    }

    public static void IMLoginOut(){
        Log.d(TAG, "IMLoginOut");
        if(imServer!=null){
            imServer.LoginOut();
        }
    }

    /**
     * Returns 0 while no IMServer exists, otherwise whatever state code IMServer reports.
     */
    public static int GetImState(){
        int status =  0;
        if(imServer!=null){
            status = imServer.GetImState();
        }
        return status;
    }

    /**
     * This and the IM methods below it dereference imServer directly, so IMLogin must have run
     * first.
     */
    public static void IMSendMessage(String message){
        imServer.SendMessage(message);
    }

    public static void IMSendSoundMessage(String path, long duration){
        imServer.SendSoundMessage(path,duration);
    }

    public static void ApplyJoinGroup(String groupId){
        imServer.ApplyJoinGroup(groupId);
    }

    public static void IMSetConversation(String groupId){
        // Deletes everything in the "RecordFiles" folder through FileUtil before switching the
        // conversation to the new group.
        FileUtil.clearAllFile("RecordFiles");
        imServer.SetConversation(groupId);
    }

    public static void IMLeaveConversation(){
        imServer.LeaveConversation();

    }

    public static final int REQUEST_RECORD_PERMISSION = 554;
    /**
     * Returns false without recording when RECORD_AUDIO is not granted; on API 23+ it also asks
     * for the permission under REQUEST_RECORD_PERMISSION, so the caller must call again after the
     * user answers.
     */
    public static boolean StartRecord(){
        Log.d(TAG, "StartRecord-------------------------");
        if(!VoiceRecorder.isRecordAudioEnabled(context)){
            android.util.Log.e("VoiceRecorder", "isRecordAudioEnabled false");
            if (Build.VERSION.SDK_INT >= 23) {
                activity.requestPermissions(new String[]{ Manifest.permission.RECORD_AUDIO},REQUEST_RECORD_PERMISSION );
                android.util.Log.e("VoiceRecorder", "REQUEST_RECORD_PERMISSION");
            }
            return false;
        }
        return VoiceRecorder.getInstance().start();
    }

    /**
     * Stops the singleton recorder and reads its path. A duration of 0 or less skips combining and
     * sending and is returned as is. A positive duration is combined first; with isSend false the
     * method then returns 0, e.g. a duration of 3200 gives 0. With isSend true the combined file
     * is sent as a sound message and 3200 is returned.
     */
    public static long StopRecord(boolean isSend){
        Log.d(TAG, "StopRecord-------------------------");
        long duration = VoiceRecorder.getInstance().stop();
        String recordPath =VoiceRecorder.getInstance().getRecordPath();
        Log.d(TAG, "recordPath = "+recordPath);
        if (duration > 0) {
            VoiceRecorder.getInstance().combine();
            if(!isSend){
                return 0;
            }

            IMSendSoundMessage(recordPath,duration);
        }

        return duration;
    }

    /**
     * Pause and continue act on the same VoiceRecorder singleton that StartRecord and StopRecord
     * use.
     */
    public static void PauseRecord(){
        VoiceRecorder.getInstance().pause();
    }

    public static void ContinueRecord(){
        VoiceRecorder.getInstance().continued();
    }

    /**
     * Playback, stop, state and volume all go through the one VoicePlayer singleton, so a new
     * PlayVoice acts on the same player that StopVoice and IsPlayingVoice see.
     */
    public static void PlayVoice(String content){
        Log.d(TAG, "PlayVoice-------------------------");
        VoicePlayer.getInstance().start(content);
    }

    public static void StopVoice(){
        Log.d(TAG, "StopVoice-------------------------");
        VoicePlayer.getInstance().stop();
    }

    public static boolean IsPlayingVoice(){
        return VoicePlayer.getInstance().isPlaying();
    }

    public static void SetVolume(float volume){
        VoicePlayer.getInstance().setVolume(volume);
    }



    /**
     * Builds KeFuServer only once with the application context; a later call with other settings
     * or URL is ignored.
     */
    public static void KeFuInit(String settingjson,String url){
        Log.d(TAG, "KeFuInit");
        if(keFuServer==null){
            keFuServer = new KeFuServer();
            keFuServer.Init(context,settingjson,url);
        }
    }

    /**
     * KeFuLogin, KeFuLoginOut and StartChat dereference keFuServer directly, so KeFuInit must have
     * run first.
     */
    public static int KeFuLogin(String token, String nickname){
        Log.d(TAG, "KeFuLogin");
        return keFuServer.Login(token,nickname);
    }

    public static void KeFuLoginOut(){
        Log.d(TAG, "KeFuLoginOut");
        keFuServer.LoginOut();
    }

    public static int StartChat(String type,String params,String extend){
        Log.d(TAG, "StartChat");
        ChatParamsBody chatParamsBody = new ChatParamsBody();
        // The extend JSON supplies eleven chat options that are copied one by one into the
        // ChatParamsBody; if it parses to null, the getter calls below throw.
        ProtocalChatParamsBody protocalChatParamsBody = JSON.parseObject(extend,ProtocalChatParamsBody.class);
        chatParamsBody.erpParam = protocalChatParamsBody.getErpParam();
        chatParamsBody.matchstr = protocalChatParamsBody.getMatchstr();
        chatParamsBody.startPageTitle = protocalChatParamsBody.getStartPageTitle();
        chatParamsBody.startPageUrl = protocalChatParamsBody.getStartPageUrl();
        chatParamsBody.headurl = protocalChatParamsBody.getHeadurl();
        chatParamsBody.headlocaldir = protocalChatParamsBody.getHeadlocaldir();
        chatParamsBody.clickurltoshow_type = protocalChatParamsBody.getClickurltoshow_type();
        chatParamsBody.chatWindowClassName = protocalChatParamsBody.getChatWindowClassName();
        chatParamsBody.kfuid = protocalChatParamsBody.getKfuid();
        chatParamsBody.kfname = protocalChatParamsBody.getKfname();
        chatParamsBody.sendMsg = protocalChatParamsBody.getSendMsg();
        return keFuServer.StartChat(type,params,chatParamsBody);
    }

    /**
     * Gathers device facts into EmulatorInfo and answers Unity with type 20: the count of all
     * sensors, the app's versionCode stored in userAppNum (0 if the package lookup fails),
     * Build.BRAND stored in baseBandVersion, and isSimulator as 1 or 0.
     */
    private static void getEmulatorInfo() {
        EmulatorInfo emulatorInfo = new EmulatorInfo();
        SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        if(sensors != null){
            emulatorInfo.sensorNum = sensors.size();
        }
        int curVersion = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            curVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG,e.getMessage(),e);
        }
        emulatorInfo.userAppNum = curVersion;
        emulatorInfo.baseBandVersion = android.os.Build.BRAND;
        // Created here if Init never ran, so this path does not depend on Init.
        if(phoneInfoService == null){
            phoneInfoService = new PhoneInfoService(activity);
        }
        emulatorInfo.isSimulator = phoneInfoService.isSimulator(activity)?1:0;

        String json = JSON.toJSONString(emulatorInfo);
        ProtocalRespond protocalRespond = new ProtocalRespond();
        protocalRespond.setType(20);
        protocalRespond.setContent(json);
        CallRespond(JSON.toJSONString(protocalRespond));

    }

    /**
     * Uses the activity passed in rather than the static one, and it creates missing services
     * itself: GPS builds locationService if needed and PHONESTATE always builds a fresh
     * PhoneInfoService before reporting. Any exception, including bad JSON, is logged and
     * swallowed, so Unity gets no answer on failure.
     */
    public static void CallByUnity(String data, Activity activity){
        Log.d("CallByUnity",data);
        try {
            ProtocalRequest protocalRequest = JSON.parseObject(data,ProtocalRequest.class);
            switch (protocalRequest.getType()) {
                case SAFEAREA:
                    ProtocalSafeArea safeArea = new ProtocalSafeArea();
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    safeArea.setWidth(dm.widthPixels);
                    // Top inset is chosen in order: the HwNotchSizeUtil notch height (second
                    // element of its size array); else XiaomiNotchSizeUtil's status bar height
                    // plus 4 when positive, e.g. 80 gives 84; else 28 when
                    // OppoNotchSizeUtil.isVivoNotch is true; else top keeps ProtocalSafeArea's own
                    // value.
                    if (HwNotchSizeUtil.hasNotchInScreen(activity)) {
                        int[] ret = HwNotchSizeUtil.getNotchSize(activity);
                        safeArea.setTop(ret[1]);
                    }else {
                        int statusHeight = XiaomiNotchSizeUtil.getNotchStatusbarheight(activity);
                        if(statusHeight>0){
                            safeArea.setTop(statusHeight+4);
                        }else {
                            if(OppoNotchSizeUtil.isVivoNotch()){
                                safeArea.setTop(28);
                            }
                        }
                    }


                    String json = JSON.toJSONString(safeArea);
                    ProtocalRespond protocalRespond = new ProtocalRespond();
                    protocalRespond.setType(SAFEAREA);
                    protocalRespond.setContent(json);
                    CallRespond(JSON.toJSONString(protocalRespond));


                    break;
                case AWAKEURL :
                    if(urlAwakeServer == null){
                        urlAwakeServer = new UrlAwakeServer();
                    }
                    urlAwakeServer.register(activity);
                    urlAwakeServer.OnPraseUrl();
                    break;
                case GPS:
                    if(locationService==null){
                        locationService = new LocationService(activity);
                        locationService.initLocation();
                    }
                    locationService.startLocation(activity);
                    break;
                case OPENIMG:
                    ActPhoto(activity,protocalRequest.getContent());
                    break;
                case PHONESTATE:
                    phoneInfoService =  new PhoneInfoService(activity);
                    GetPhoneState();
                    break;
                // Type 20 has no named constant and routes to getEmulatorInfo.
                case 20:
                    getEmulatorInfo();
                    break;
                default:
                    Log.d(TAG,"error request.type = "+protocalRequest.getType());
            }
        }catch (Exception exception){
            Log.d(TAG,"error CallByUnity e :: ",exception);
        }
    }

    /**
     * Same dispatch as the overload above but on the static activity from Init or setActivity; GPS
     * here relies on Init having created locationService, and PHONESTATE reports the existing
     * phoneInfoService without rebuilding it, so without Init the exception lands in the catch
     * below.
     */
    public static void CallByUnity(String data){
        Log.d("CallByUnity",data);
        try {
            ProtocalRequest protocalRequest = JSON.parseObject(data,ProtocalRequest.class);
            switch (protocalRequest.getType()) {
                case SAFEAREA:
                    ProtocalSafeArea safeArea = new ProtocalSafeArea();
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    safeArea.setWidth(dm.widthPixels);
                    if (HwNotchSizeUtil.hasNotchInScreen(activity)) {
                        int[] ret = HwNotchSizeUtil.getNotchSize(activity);
                        safeArea.setTop(ret[1]);
                    }else {
                        int statusHeight = XiaomiNotchSizeUtil.getNotchStatusbarheight(activity);
                        if(statusHeight>0){
                            safeArea.setTop(statusHeight+4);
                        }else {
                           if(OppoNotchSizeUtil.isVivoNotch()){
                               safeArea.setTop(28);
                            }
                        }
                    }

                    String json = JSON.toJSONString(safeArea);
                    ProtocalRespond protocalRespond = new ProtocalRespond();
                    protocalRespond.setType(SAFEAREA);
                    protocalRespond.setContent(json);
                    CallRespond(JSON.toJSONString(protocalRespond));


                    break;
                case AWAKEURL :
                    if(urlAwakeServer == null){
                        urlAwakeServer = new UrlAwakeServer();
                    }
                    urlAwakeServer.register(activity);
                    urlAwakeServer.OnPraseUrl();
                    break;
                case GPS:
                    locationService.startLocation();
                    break;
                case OPENIMG:
                    ActPhoto(protocalRequest.getContent());
                    break;
                case PHONESTATE:
                    GetPhoneState();
                    break;
                case 20:
                    getEmulatorInfo();
                    break;
                default:
                    Log.d(TAG,"error request.type = "+protocalRequest.getType());
            }
        }catch (Exception exception){
            Log.d(TAG,"error CallByUnity e :: ",exception);
        }
    }



    /**
     * Every answer goes to the Unity GameObject "NativeManager", method "NativeCallUnity", as a
     * single JSON string.
     */
    public static void CallRespond(String json) {
        Log.d(TAG, "CallRespond :: " + json);
        UnityPlayer.UnitySendMessage("NativeManager", "NativeCallUnity", json);
    }

    /**
     * Wraps the given URL in an AWAKEURL envelope so Unity receives it like an answer to its
     * AWAKEURL request.
     */
    public static void GetUrlInfo(String url){
        ProtocalRespond protocalRespond = new ProtocalRespond();
        protocalRespond.setType(AWAKEURL);
        protocalRespond.setContent(url);
        CallRespond(JSON.toJSONString(protocalRespond));
    }

    /**
     * Serializes phoneInfoService.phoneState as it is now; phoneInfoService must already exist.
     */
    public static void GetPhoneState(){
        String json = JSON.toJSONString(phoneInfoService.phoneState);
        ProtocalRespond protocalRespond = new ProtocalRespond();
        protocalRespond.setType(PHONESTATE);
        protocalRespond.setContent(json);
        CallRespond(JSON.toJSONString(protocalRespond));

    }

    public static boolean isSimulator(){
        return phoneInfoService.isSimulator(context);
    }

    /**
     * Wraps the given path in an OPENIMG envelope, the answer type for the OPENIMG request.
     */
    public   static  void GetImgPath(String path){

        ProtocalRespond protocalRespond = new ProtocalRespond();
        protocalRespond.setType(OPENIMG);
        protocalRespond.setContent(path);
        CallRespond(JSON.toJSONString(protocalRespond));
    }

    /**
     * Starts an activity named by its full class name in this app's package, passing content as
     * the "content" extra; any failure, such as an unknown class, is only logged with
     * errorMessage.
     */
    private static  void GoActivity(Activity activity,String tag, String content, String classname, String errorMessage){
        try {
            Log.d(TAG,tag);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            intent.setClassName(activity.getApplication(), classname);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }catch (Exception exception){
            Log.d(TAG,errorMessage,exception);
        }
    }

    /**
     * On API 23+ the photo activity opens only if CAMERA and both storage permissions are already
     * granted; otherwise all three are requested under REQUEST_CODE and nothing opens, so Unity
     * must ask again after the grant. Below API 23 it opens at once.
     */
    public static void ActPhoto(String content) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean result = true;
            String[] permissions =  new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE };
            for(String s :permissions){
                // The && short-circuits, so once one permission is missing the later checks are
                // skipped and result stays false.
                result = result && activity.checkSelfPermission(s) == PackageManager.PERMISSION_GRANTED;
            }
            if(!result) {
                activity.requestPermissions(permissions
                        , REQUEST_CODE);
            }else {
                GoActivity(activity,"打开相册",content,"com.quabezo.dz.sdk.PhotoActivity","打开相册失败");
            }

        }else {
            GoActivity(activity,"打开相册",content,"com.quabezo.dz.sdk.PhotoActivity","打开相册失败");
        }
    }

    /**
     * Same rules as the overload above, but checks permissions and starts the activity on the
     * activity passed in.
     */
    public static void ActPhoto(Activity activity,String content) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean result = true;
            String[] permissions =  new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE };
           for(String s :permissions){
               result = result && activity.checkSelfPermission(s) == PackageManager.PERMISSION_GRANTED;
           }
           if(!result) {
               activity.requestPermissions(permissions
               , REQUEST_CODE);
           }else {
               GoActivity(activity,"打开相册",content,"com.quabezo.dz.sdk.PhotoActivity","打开相册失败");
           }

        }else {
            GoActivity(activity,"打开相册",content,"com.quabezo.dz.sdk.PhotoActivity","打开相册失败");
        }
    }

    /**
     * Hands apkPath as the "content" extra to ApkActServer through GoActivity, so a failure is
     * only logged.
     */
    public  static void InstallApk(String apkPath){
        GoActivity(activity,"InstallApk",apkPath,"com.quabezo.dz.sdk.ApkActServer","InstallApk 失败");
    }
   /**
    * Saves under DCIM/Camera on external storage, or under the storage root when that folder is
    * missing, e.g. name "shot" gives "<root>/DCIM/Camera//shot.png". Any existing file with that
    * name is deleted first. The media scanner is told about the file even when writing failed, and
    * the result says whether compress and close finished without an exception.
    */
   public static boolean SaveBitmapImage(Bitmap bitmap,String name){
       String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+File.separator;
       File dir = new File(path);
       if(!dir.exists()){
           path = Environment.getExternalStorageDirectory().toString();
           dir = new File(path);
           if(!dir.exists()){
               dir.mkdir();
           }
       }
       String filePath =path+"/"+name+".png";
       File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
       boolean success = false;
       FileOutputStream outStream = null;
       try {
           outStream = new FileOutputStream(filePath);
           // PNG is lossless, so the quality value 100 does not change the output.
           bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
           outStream.flush();
           outStream.close();
           System.out.println("Make Picture success,Please find image in " + path);
           success = true;
       } catch (Exception e) {
           System.out.println("Exception: " + e);
           e.printStackTrace();
           success = false;
       } finally {
           // Closes again in case an exception came before the close in the try; a second close on
           // an already closed stream is harmless.
           try { if (outStream != null) outStream.close(); } catch (Exception e) { e.printStackTrace(); }
       }
       context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
       return success;
   }
    /**
     * Same folder choice, delete-first and scanner broadcast as SaveBitmapImage, but writes the
     * given bytes unchanged to name + ".jpg" without re-encoding them.
     */
    public static boolean SaveImage(byte[] im,String name){
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+File.separator;
        File dir = new File(path);
        if(!dir.exists()){
            path = Environment.getExternalStorageDirectory().toString();
            dir = new File(path);
            if(!dir.exists()){
                dir.mkdir();
            }
        }
        String filePath =path+"/"+name+".jpg";
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(im,0,im.length);
            out.close();
            System.out.println("Make Picture success,Please find image in " + path);
            success = true;
        } catch (Exception e) {
            System.out.println("Exception: " + e);
            e.printStackTrace();
            success = false;
        } finally {
            try { if (out != null) out.close(); } catch (Exception e) { e.printStackTrace(); }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
       return success;
    }
    /**
     * Only queues "key:message"; the line reaches logcat on the next 500 ms flush, so nothing is
     * printed before Init has started the flush loop.
     */
    public   static  void Log(String key,String message){
        logList.add(String.format("%s:%s",key,message));

    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * or null when the package or algorithm is not found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "FF"
                // instead of a negative value's hex.
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                // Pads single digits, so the byte 0x0A becomes "0A" instead of "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon, so bytes 0A and FF give "0A:FF".
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Replaces the activity that the one-argument CallByUnity and the other activity-based methods
     * use.
     */
    public static void setActivity(Activity activity){SdkServer.activity = activity;}
    public static Activity getActivity(){return activity;}


    /**
     * Type codes shared by Unity requests and native answers; the emulator-info request uses the
     * literal 20 instead of a constant.
     */
    public static final int SAFEAREA = 1;
    public static final int AWAKEURL = 2;
    public static final int GPS = 3;
    public static final int OPENIMG = 4;
    public static final int PHONESTATE = 5;
    public static final int IMMESSAGE = 6;
}
