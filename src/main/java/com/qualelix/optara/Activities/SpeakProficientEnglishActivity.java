/*
 * Shows a fixed reference text and, while speech recognition runs, colours its words by whether
 * the user has said them. A button toggles listening, starting the SpeechRecognitionHandler only
 * once the record audio permission check passes and cancelling it when toggled off. Each partial
 * result replaces the recognized text and redraws the reference text as HTML, and when the handler
 * reports a new cycle the last recognized text is handed back to it.
 */
package com.qualelix.optara.Activities;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.PermissionHandler;
import com.qualelix.optara.Handlers.SpeechRecognitionHandler;
import com.qualelix.optara.Interface.OnSpeechListener;
import com.qualelix.optara.R;

public class SpeakProficientEnglishActivity extends AppCompatActivity implements OnSpeechListener {

    CustomTextView tv_text_to_speech;
    CustomTextView tv_start;

    String text = "";
    SpeechRecognitionHandler speechRecognition;
    PermissionHandler permissionHandler;
    boolean listening = false;
    /**
     * Request code passed to the permission check for the microphone permission.
     */
    public static final int RECORD_AUDIO_REQUEST = 100;
    int lastIndex = 0;
    /**
     * The reference text split on single spaces; colourSpokenWords takes its words by position up
     * to the recognized word count.
     */
    String[] allText;
    String recognized = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_proficient_english);

        text = getString(R.string.speech_random_text);
        allText = text.split(" ");

        Toolbar toolbar = findViewById(R.id.speak_english_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Speak Proficient English");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        speechRecognition = new SpeechRecognitionHandler(this, this, "en");
        permissionHandler = new PermissionHandler(this);

        tv_text_to_speech = findViewById(R.id.tv_spe_text_to_speech);
        tv_text_to_speech.setText(text);

        tv_start = findViewById(R.id.tv_spe_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listening = !listening;
                if (listening) {
                    if (permissionHandler.checkPermissions(RECORD_AUDIO_REQUEST, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        speechRecognition.start();
                    } else {
                        // Nothing listens until the permission is granted and start is tapped again.
                        listening = false;
                        return;
                    }
                    tv_start.setText("Stop Listening");
                } else {
                    speechRecognition.cancel();
                    tv_start.setText("Start Listening");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer before the activity is torn down.
        speechRecognition.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPartialResults(String text) {
        recognized = text;
        Log.d("Speech", "REC : " + recognized);
        // Trimmed: the handler joins the earlier text with a space, even when that text is empty.
        colourSpokenWords(recognized.trim());
    }

    // Colours the words of the reference text up to the recognized word count: green if spoken, red otherwise
    private void colourSpokenWords(String text) {
        // Skipped when the recognized text has more characters than the reference text, leaving
        // the previous rendering on screen.
        if (text.length() > this.text.length())
            return;

        StringBuilder stringBuilder = new StringBuilder();

        String[] recognizedWords = text.split(" ");
        // Only as many reference words as were recognized are coloured. For example, with 10
        // reference words and 4 recognized, words 0-3 get a colour and words 4-9 stay plain.
        String[] slicedText = new String[Math.min(recognizedWords.length, allText.length)];
        for (int i = 0; i < slicedText.length; i++) {
            slicedText[i] = allText[i];
        }
        for (int i = 0; i < slicedText.length; i++) {
            // A word counts as spoken if it matches any recognized word ignoring case, not only
            // the one at the same position; e.g. reference "the cat sat" with recognized "cat the"
            // colours both "the" and "cat" as spoken and leaves "sat" plain.
            if (contains(slicedText[i], recognizedWords)) {
                stringBuilder.append("<font color=#29973D>" + slicedText[i] + "</font> ");
            } else
                stringBuilder.append("<font color=#E72626>" + slicedText[i] + "</font> ");
        }
        for (int i = slicedText.length; i < allText.length; i++) {
            stringBuilder.append(allText[i] + " ");
        }

        // Html.fromHtml turns the font tags into coloured spans; the trailing words appended
        // without tags show unchanged.
        tv_text_to_speech.setText(Html.fromHtml(stringBuilder.toString()));

    }

    private boolean contains(String s, String[] searchIn) {
        for (int i= 0; i < searchIn.length; i++) {
            if (s.equalsIgnoreCase(searchIn[i]))
                return true;
        }
        return false;
    }

    @Override
    public void clearAllSpeechText() {
        recognized = "";
        tv_text_to_speech.setText(text);
    }

    @Override
    public void onSpeechCycleChanged(int speechCycle) {
        // BEGINNING comes from the implemented OnSpeechListener; other cycle values are ignored.
        if (speechCycle == BEGINNING) {
            // The last partial result is handed back to the recognizer when the cycle reports
            // BEGINNING.
            speechRecognition.setRecognizedText(recognized);
        }
    }
}
