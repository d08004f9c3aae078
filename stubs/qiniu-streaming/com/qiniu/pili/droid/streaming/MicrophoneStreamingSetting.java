// Stand-in for Qiniu PLDroid streaming's MicrophoneStreamingSetting: accepted and unused (no audio capture here).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
