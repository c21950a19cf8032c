package com.qualelix.optara.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

/**
 * Plays the recommended video named in extra "video_id" by showing its YouTube embed page.
 */
public class RecommendedYoutubePlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        CommonMethods.setLanguage(this);

        setContentView(R.layout.activity_youtube_player);

        Toolbar toolbar = findViewById(R.id.youtube_player_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.recommended_videos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        WebView webView = findViewById(R.id.youtube_player_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is what follows the last '/' or '=', so a bare id and a watch or share URL both work.
        String videoId = getIntent().getStringExtra("video_id").replaceFirst(".*[/=]", "");
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
