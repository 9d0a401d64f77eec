/*
 * Envelope of a Unity call: a numeric type that picks the action and a content string, as in
 * {"type":4,"content":"head.png"} from the tests.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalRequest {
    private int type;
    private String content;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
