/*
 * Exercises the settings screen and its neighbours through Robolectric: interface language,
 * job-looking status, feedback, rating, app info, logout and speaking practice. Most tests click a
 * row, then read where it landed: the next started intent, the latest dialog or toast, the shared
 * preferences, or the candidate record held by the shared portal server. Steps that depend on a
 * server reply wait with idleUntil for a visible outcome such as the status toast. Speech is
 * simulated by passing partial results to the latest shadow recognizer, and the coloured spans of
 * the practice text are turned into a string of plus and minus words for comparison.
 */
package com.qualelix.optara;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SwitchCompat;

import com.qualelix.optara.Activities.AppInfoActivity;
import com.qualelix.optara.Activities.HomeActivity;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Activities.SettingsActivity;
import com.qualelix.optara.Activities.SpeakProficientEnglishActivity;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.SpeechRecognitionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Language, job status, feedback / rate / app info / logout, speaking practice. */
public class SettingsTest extends PortalTest {

    @Test
    public void languageSwitchesToHindiAndBack() {
        InstituteCodeActivity code = open(InstituteCodeActivity.class);
        click(code, R.id.code_language_layout);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's rows have no ids, so the item is clicked through the ListView found inside
        // its content view.
        find(menu, ListView.class).performItemClick(null, 1, 1); // menu_lan_hi
        // The proceed label is already in Hindi on the same screen, so the choice takes effect
        // without reopening it.
        assertEquals("आगे बढ़ें", text(code, R.id.bt_tc_proceed));

        SettingsActivity settings = open(SettingsActivity.class);
        // A newly opened settings screen uses the saved language for its title.
        assertEquals("सेटिंग्स", settings.getSupportActionBar().getTitle());
        click(settings, R.id.settings_layout_language);
        click(settings, R.id.settings_english_layout);
        // Choosing English starts a fresh settings screen instead of updating this one; the test
        // opens that intent to read it.
        settings = open(SettingsActivity.class, nextStarted(settings));
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // The language options are shown expanded on the new screen.
        assertTrue(settings.findViewById(R.id.settings_languages).isShown());
    }

    @Test
    public void switchingOffWithAReasonReachesTheServer() {
        signInConfirmed("asha", "Asha@2024");
        open(HomeActivity.class); // loads the reasons
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        // The wait ends once the reasons have been stored locally.
        idleUntil(() -> !db.getNotInterestedReasons().isEmpty());
        SettingsActivity s = open(SettingsActivity.class);
        // If the switch is off it is turned on first, so the check below starts from status 0
        // whatever earlier tests left on the server.
        if (!((SwitchCompat) s.findViewById(R.id.switch_job_looking)).isChecked()) {
            click(s, R.id.settings_layout_job);
            idleUntil(SettingsTest::statusChanged);
        }
        assertEquals(0, lookingStatus());

        click(s, R.id.settings_layout_job);
        // Tapping the row while the status is looking shows the reason picker.
        assertTrue(s.findViewById(R.id.not_looking_layout).isShown());
        RadioGroup group = s.findViewById(R.id.rg_not_looking);
        group.clearCheck();
        click(s, R.id.bt_home_not_looking_save);
        // A save with nothing checked is refused with a toast, and the status is left at 0.
        assertEquals(s.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        // The third radio button's view id is what the server must store as the status.
        RadioButton reason = (RadioButton) group.getChildAt(2);
        reason.performClick();
        click(s, R.id.bt_home_not_looking_save);
        idleUntil(SettingsTest::statusChanged);
        assertEquals(reason.getId(), lookingStatus());
        assertEquals(reason.getText().toString(), text(s, R.id.tv_not_looking_reason));
        // The chosen reason's text is shown on the screen and the local store records no interest
        // in jobs.
        assertFalse(db.isInterestedInJobs());
    }

    @Test
    public void expiredTokenWhileSettingTheStatusLogsOut() {
        // Set before the screen opens and without any sign-in, so the status request goes out with
        // an unknown token.
        prefs().edit().putString("app_token", "expired").commit();
        SettingsActivity s = open(SettingsActivity.class);
        click(s, R.id.settings_layout_job);
        click(s, R.id.settings_layout_job); // back on: sends status 0
        // The prompt appears only after the reply, and by then the stored token has already been
        // cleared.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("", prefs().getString("app_token", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt leads back to the institute code screen.
        assertEquals(InstituteCodeActivity.class.getName(), nextStarted(s).getComponent().getClassName());
    }

    @Test
    public void feedbackRateInfoAndLogoutLandWhereSent() {
        signInConfirmed("asha", "Asha@2024");
        SettingsActivity s = open(SettingsActivity.class);
        click(s, R.id.settings_layout_feedback);
        // Feedback starts a chooser; the mail intent is its EXTRA_INTENT, with the app version
        // written into the body.
        Intent mail = nextStarted(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.5.02"));

        rate(s, 5);
        // Five stars leads to the store listing instead of the review dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.qualelix.optara", nextStarted(s).getDataString());

        click(s, R.id.settings_layout_info);
        // App info is built from the intent settings started, and the version follows the label
        // with a space.
        AppInfoActivity info = open(AppInfoActivity.class, nextStarted(s));
        assertEquals(info.getString(R.string.app_version) + " 1.5.02", text(info, R.id.tv_app_info_version));
        click(info, R.id.tv_licenses);
        // The licenses dialog holds a WebView, found by walking its decor view, which loads the
        // bundled asset.
        WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).getLastLoadedUrl());

        click(s, R.id.settings_layout_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirmed logout returns to the institute code screen, clears the token and removes the
        // local user details.
        assertEquals(InstituteCodeActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("", prefs().getString("app_token", ""));
        assertNull(new SQLiteHandler(s).getUserBasicDetails());
    }

    @Test
    public void lowRatingAsksForFeedbackByMail() {
        SettingsActivity s = open(SettingsActivity.class);
        // Two stars opens the review dialog, where an empty submit only shows a toast.
        rate(s, 2);
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        review.findViewById(R.id.bt_dialog_review_submit).performClick();
        assertEquals(s.getString(R.string.write_something_for_dev_team), ShadowToast.getTextOfLatestToast());
        ((TextView) review.findViewById(R.id.et_dialog_review)).setText("Too slow");
        review.findViewById(R.id.bt_dialog_review_submit).performClick();
        Intent mail = nextStarted(s).getParcelableExtra(Intent.EXTRA_INTENT);
        // The typed text starts the mail body and a newline follows it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too slow\n"));
    }

    @Test
    public void speakingColoursTheRecognisedWords() {
        // The permission is granted first so the start button can begin recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SpeakProficientEnglishActivity> screen = Robolectric.buildActivity(SpeakProficientEnglishActivity.class).setup();
        SpeakProficientEnglishActivity a = screen.get();
        click(a, R.id.tv_spe_start);
        // Lets what the start click posted run before the recognizer's shadow is looked up.
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(new Bundle()); // no candidates yet
        speak("I am confidant");
        // Spoken words that match are marked plus, and spans stop at the first word that does not
        // match, which is marked minus.
        assertEquals("+I +am -confident", coloured(a));
        String all = a.getString(R.string.speech_random_text);
        speak(all);
        // Speaking the whole practice text marks every word; the expected string puts a plus
        // before each word.
        assertEquals(("+" + all).replace(" ", " +"), coloured(a));

        speak("clear all");
        // The phrase clear all removes the colouring, so coloured finds nothing.
        assertEquals("", coloured(a));
        // The handler is read from a private field to signal that a new utterance begins.
        SpeechRecognitionHandler handler = ReflectionHelpers.getField(a, "speechRecognition");
        handler.onBeginningOfSpeech(); // a new utterance starts from the cleared text
        speak("I");
        // After the reset only the newly spoken word is coloured, not the words from before the
        // clear.
        assertEquals("+I", coloured(a));
        // The recognizer is taken before teardown, since destroying the screen must destroy it.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        screen.pause().stop().destroy();
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    /** Lets Volley deliver what a test started: a POST left undelivered holds back later ones to its URL. */
    private static boolean statusChanged() {
        // Matches the exact success text; any other latest toast, or none, keeps the wait going.
        return "Job status changed successfully".equals(ShadowToast.getTextOfLatestToast());
    }

    private static int lookingStatus() {
        // Reads the status from the server's candidate record, not from the app.
        return server.candidate("asha").get("LookingStatus").getAsInt();
    }

    private static void rate(Activity a, int stars) {
        // Opens the rate dialog, sets the stars and submits; what follows depends on the count, as
        // the two rating tests show.
        click(a, R.id.settings_layout_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) dialog.findViewById(R.id.rb_dialog_rating)).setRating(stars);
        dialog.findViewById(R.id.bt_dialog_rate).performClick();
    }

    private static void speak(String words) {
        Bundle partial = new Bundle();
        // The words are the only candidate in the bundle's recognition list, the key the screen
        // reads.
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(partial);
    }

    /** The coloured words of the practice text: + green (spoken), - red (missed). */
    private static String coloured(Activity a) {
        CharSequence shown = ((TextView) a.findViewById(R.id.tv_spe_text_to_speech)).getText();
        // Plain text carries no spans, so nothing is coloured yet.
        if (!(shown instanceof Spanned)) return "";
        Spanned s = (Spanned) shown;
        StringBuilder b = new StringBuilder();
        // Spans are taken in the order getSpans returns them, and each is marked plus only when
        // its colour equals the constant for spoken words.
        for (ForegroundColorSpan c : s.getSpans(0, s.length(), ForegroundColorSpan.class))
            b.append(c.getForegroundColor() == 0xFF29973D ? " +" : " -").append(s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)));
        // Trimming drops the leading space, so text with no spans gives an empty string.
        return b.toString().trim();
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search that can return the start view itself, or the first descendant of the
        // type, or null when none matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
