package sk.talrabex;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video of a row: its title and description, and the Gujarati link first, with a button
 * for each language.
 */
public class PlayVideo extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_desc)).setText(getIntent().getStringExtra("desc"));
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        play("gujarati_link");

        findViewById(R.id.btn_gujarati).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play("gujarati_link");
            }
        });
        findViewById(R.id.btn_hindi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play("hindi_link");
            }
        });
    }

    /** Plays the link stored in the intent under the given extra. */
    private void play(String linkExtra) {
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(linkExtra)));
        videoView.start();
    }
}
