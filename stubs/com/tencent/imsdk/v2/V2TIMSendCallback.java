// Stand-in for the IM SDK (Tencent Cloud IM, V2 API), which no registry serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> {
    void onProgress(int progress);
    void onSuccess(T t);
    void onError(int code, String desc);
}
