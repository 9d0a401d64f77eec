// Stand-in for the IM SDK (Tencent Cloud IM, V2 API), which no registry serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() { return path; }
    public int getDuration() { return duration; }
}
