/*
 * Opens app screens under Robolectric against the replacement portal server held by PortalTest,
 * draws each activity's window into a PNG under target/screens and prints each visible text or
 * hint. Native graphics mode makes the drawing produce real pixels. start shows the institute-code
 * entry; home calls signInConfirmed first, builds Home from the intent its first instance starts,
 * idles for two seconds and then captures it.
 */
package com.qualelix.optara;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualelix.optara.Activities.HomeActivity;
import com.qualelix.optara.Activities.InstituteCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the replacement server and the app at its launcher: `mvn -q test -Dtest=StartApp#start`. Not part of the test run. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTest {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + server.baseUrl() + " (institute code DEMO01, user asha / Asha@2024)");
        // visible() attaches the window so the decor view is laid out with a real size;
        // Bitmap.createBitmap in show rejects a zero width or height.
        show(Robolectric.buildActivity(InstituteCodeActivity.class).setup().visible().get(), "institute_code");
    }

    /** Home after asha's login: `mvn -q test -Dtest=StartApp#home`. */
    @Test
    public void home() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        // The first Home fetches the profile and restarts itself.
        Intent reload = nextStarted(open(HomeActivity.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, reload).setup().visible().get();
        // The deadline is fixed once here, so the idle loop stops after about two seconds of
        // wall-clock time while queued work runs.
        long until = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > until);
        show(home, "home");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/screens/" + name + ".png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (screenshot: " + shot + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the recursion stops there too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A null hint becomes the string "null" through concatenation, which the next line
            // drops; an empty text with hint "Email" prints "Email".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !"null".equals(shown)) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
