/*
 * Stand-in for the speech service's synthesizer. There is no speech service or audio device
 * here: speak logs the text it was given, calls onStartWorking, onSpeechStart and onSpeechFinish
 * in turn, and returns 0.
 */
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {

    private final SpeechSynthesizerListener listener;

    public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setParam(String key, String value) {
    }

    public int speak(String text) {
        Log.i("SpeechSynthesizer", text);
        listener.onStartWorking(this);
        listener.onSpeechStart(this);
        listener.onSpeechFinish(this);
        return 0;
    }
}
