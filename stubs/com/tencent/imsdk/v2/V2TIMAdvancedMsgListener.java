// Stand-in for the IM SDK (Tencent Cloud IM, V2 API), which no registry serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
