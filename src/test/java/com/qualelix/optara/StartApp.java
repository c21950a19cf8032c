package com.qualelix.optara;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualelix.optara.Activities.InstituteCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the replacement server and the app at its launcher: `mvn -q test -Dtest=StartApp`. Not part of the test run. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTest {

    @Test
    public void start() throws Exception {
        InstituteCodeActivity activity = Robolectric.buildActivity(InstituteCodeActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/screens/institute_code.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Replacement server: " + server.baseUrl() + " (institute code DEMO01, user asha / Asha@2024)");
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (screenshot: " + shot + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
            if (!shown.isEmpty() && !"null".equals(shown)) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
