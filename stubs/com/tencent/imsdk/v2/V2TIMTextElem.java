// Stand-in for the IM SDK (Tencent Cloud IM, V2 API), which no registry serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
