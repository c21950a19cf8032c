/*
 * Listener contract taking partial result text, cycle changes coded by the four constants 1 to 4,
 * and a request to clear text.
 */
package com.qualelix.optara.Interface;

public interface OnSpeechListener {
    int READY_FOR_SPEECH = 1;
    int BEGINNING = 2;
    int ERROR = 3;
    int END_OF_SPEECH = 4;

    void onPartialResults(String results);
    void onSpeechCycleChanged(int speechCycle);
    void clearAllSpeechText();
}
