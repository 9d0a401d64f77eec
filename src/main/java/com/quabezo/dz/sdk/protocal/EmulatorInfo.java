/*
 * Device facts for the emulator answer; isSimulator is 1 or 0 in the tests.
 */
package com.quabezo.dz.sdk.protocal;

public class EmulatorInfo {
    public int sensorNum;
    public int userAppNum;
    public String baseBandVersion;
    public int isSimulator;
}
