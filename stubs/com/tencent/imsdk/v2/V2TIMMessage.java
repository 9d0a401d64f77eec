// Stand-in for the IM SDK (Tencent Cloud IM, V2 API), which no registry serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    final int elemType;
    V2TIMTextElem textElem;
    V2TIMSoundElem soundElem;
    String msgID;
    String sender;
    String faceUrl;
    String groupID;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    public int getElemType() { return elemType; }
    public V2TIMTextElem getTextElem() { return textElem; }
    public V2TIMSoundElem getSoundElem() { return soundElem; }
    public String getSender() { return sender; }
    public String getFaceUrl() { return faceUrl; }
    public String getGroupID() { return groupID; }
}
