/*
 * Reads both extras in onCreate, shows the title and starts playback at once, leaving the
 * VideoView to fetch the stream from the URL.
 */
package com.dorrilia;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the video that MainActivity hands over in the extras "url" and "title".
 */
public class youtube_player extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        VideoView video = findViewById(R.id.video);
        // A missing url extra makes Uri.parse throw NullPointerException before playback starts.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
