// Stand-in for Baidu TTS's engine modes (not served).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
