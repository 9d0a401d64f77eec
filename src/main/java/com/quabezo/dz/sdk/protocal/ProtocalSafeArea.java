/*
 * Safe-area answer; the tests expect it serialized as {"top":...,"width":...}.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalSafeArea {
    private int width;
    private int top;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
}
