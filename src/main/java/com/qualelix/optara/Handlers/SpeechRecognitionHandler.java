/*
 * Drives Android's SpeechRecognizer for live dictation and passes lifecycle events and partial
 * text to an OnSpeechListener. The constructor builds the recognizer and a free-form recognition
 * intent with partial results turned on. start() ends any running session and listens again,
 * cancel() stops, and destroy() releases the recognizer. Each partial result is appended to
 * recognizedText, which the caller sets through setRecognizedText. The speechEnded and
 * stopListening flags limit output after speech ends. Text reaches the listener only through
 * partial results, and errors show a toast and then report ERROR.
 */
package com.qualelix.optara.Handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import com.qualelix.optara.Interface.OnSpeechListener;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class SpeechRecognitionHandler implements RecognitionListener {

    //Context
    private Context mContext;

    //Listener
    private OnSpeechListener listener;

    /**
     * The constructor always overwrites this default with its languageCode argument.
     */
    private String languageCode = "en";

    /**
     * Prefix for every partial result sent to the listener; a clear command resets it to empty.
     */
    private String recognizedText = "";

    /**
     * speechEnded is set at end of speech. The next non-empty partial is still delivered and then
     * sets stopListening, so later partials are dropped. Both reset when speech begins again.
     */
    private boolean speechEnded = false;
    private boolean stopListening = false;

    private SpeechRecognizer speech = null;
    private Intent recognizerIntent;

    public SpeechRecognitionHandler(Context mContext, OnSpeechListener listener, String languageCode) {
        this.mContext = mContext;
        this.languageCode = languageCode;
        this.listener = listener;

        //Initialize values
        initialize();
    }

    /**
     * Runs once from the constructor, so the recognizer exists before start() is called. The
     * language code is set both as the preferred and the requested language.
     */
    private void initialize() {

        //Initialize the speech recognizer
        speech = SpeechRecognizer.createSpeechRecognizer(mContext);
        speech.setRecognitionListener(this);

        //Speech recognizer intent
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, languageCode);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Up to three alternatives may come back, but onPartialResults reads only the first one.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        listener.onSpeechCycleChanged(OnSpeechListener.READY_FOR_SPEECH);
    }

    @Override
    public void onBeginningOfSpeech() {
        // A new utterance reopens the delivery of partial results that an earlier end of speech
        // had closed.
        stopListening = false;
        speechEnded = false;
        listener.onSpeechCycleChanged(OnSpeechListener.BEGINNING);
    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {
       speechEnded = true;
       Log.d("SpeechHandler","REOS: "+recognizedText);
       listener.onSpeechCycleChanged(OnSpeechListener.END_OF_SPEECH);
    }

    @Override
    public void onError(int i) {
        // Known error codes get a matching message; any other code falls back to the generic
        // speech error text.
        switch (i) {
            case SpeechRecognizer.ERROR_AUDIO:
                Toast.makeText(mContext, mContext.getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                Toast.makeText(mContext, mContext.getString(R.string.no_match_found), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                Toast.makeText(mContext, mContext.getString(R.string.recognition_busy_error), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                Toast.makeText(mContext, mContext.getString(R.string.insufficient_permission_error), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                Toast.makeText(mContext, mContext.getString(R.string.network_time_out_error), Toast.LENGTH_SHORT).show();
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                Toast.makeText(mContext, mContext.getString(R.string.speak_something), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, mContext.getString(R.string.speech_error), Toast.LENGTH_SHORT).show();
                break;
        }

        // Reported after the toast for every error code, so the listener can reset its state.
        listener.onSpeechCycleChanged(OnSpeechListener.ERROR);
    }

    @Override
    public void onResults(Bundle results) {

    }

    @Override
    public void onPartialResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A missing or empty match list is ignored.
        if (matches == null || matches.isEmpty())
            return;

        // Lower case is used only to match commands; the text delivered below is the first match
        // in its original case.
        String text = matches.get(0).toLowerCase();

        // Either command phrase clears the listener's text and the prefix without passing any text
        // on; an empty match does nothing.
        switch (text) {
            case "\u0938\u092d\u0940 \u0938\u093e\u092b \u0915\u0930\u0947\u0902":
            case "clear all":
                listener.clearAllSpeechText();
                recognizedText = "";
                break;
            case "":
                break;
            default:
                if (!stopListening) {
                    // For a prefix of "hello" and a partial of "world", the listener receives
                    // "hello world"; with an empty prefix it receives " world", with a leading
                    // space.
                    listener.onPartialResults(recognizedText+" "+matches.get(0));
                }

                if (speechEnded) {
                    stopListening = true;
                }
                break;
        }

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    public void cancel() {
        if (speech != null) {
            speech.cancel();
        }
    }

    /**
     * Releases the recognizer and its service connection; called when the owning screen is
     * destroyed.
     */
    public void destroy() {
        if (speech != null) {
            speech.destroy();
        }
    }

    /**
     * Cancelling first ends any running session, so startListening begins a fresh one.
     */
    public void start() {
        speech.cancel();
        speech.startListening(recognizerIntent);
    }

    /**
     * Sets the prefix that later partial results are appended to.
     */
    public void setRecognizedText(String text) {
        this.recognizedText = text;
    }
}
