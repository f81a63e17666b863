// Stand-in for Baidu TTS's batch item (not served): one text of a batch.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
