/*
 * Shows the article that the shared reader is playing and mirrors that reader's state. onCreate
 * takes the reader singleton and seeds the checkbox, time and progress from it. It then registers
 * this screen as a listener, so that play, pause and progress callbacks update the views. A tap on
 * play is passed on as the new checked state of the reader's own play checkbox, not as a direct
 * player call. onDestroy unregisters the screen before it goes, so the reader stops calling into
 * its views.
 */
package com.utils.read;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.lzf.easyfloat.EasyFloat;

/**
 * The reading screen of the article that is read aloud (extras "NEWS_ID", "NEWS_TITLE"): its
 * title, the time and progress, and play/pause, which go through the floating player. Leaving it
 * shows the floating player again.
 */
public class ReadNewsActivity extends BaseBackActivity implements ReadNewsObject.PlayerStatusListener {
    ReadNewsObject reader;
    TextView time;
    ProgressBar progress;
    CheckBox play;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_read_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.read_news_title);
        reader = ReadNewsObject.Companion.getInstance(this);
        ((TextView) findViewById(R.id.readTitle)).setText(getIntent().getStringExtra("NEWS_TITLE"));
        time = findViewById(R.id.readTime);
        progress = findViewById(R.id.readProgress);
        play = findViewById(R.id.readPlay);
        // The starting state is set before the listener is added, so the box is right even if no
        // callback arrives.
        play.setChecked(!reader.isPause() && !reader.isCompleted());
        play.setOnClickListener(v -> {
            if (reader.getMPlayCheckBox() != null) reader.getMPlayCheckBox().setChecked(play.isChecked());
        });
        // Draws the current position at once; later changes arrive through the onTimeProgress
        // callback.
        onTimeProgress(reader.getDuration(), reader.getPlayPosition());
        reader.addListener(this);
    }

    @Override
    protected void onDestroy() {
        reader.removeListener(this);
        EasyFloat.showAppFloat(ReadNewsObject.AUDIO_FLOAT_TAG);
        super.onDestroy();
    }

    @Override
    public void onAudioComplete() {
        play.setChecked(false);
    }

    @Override
    public void onAudioPause() {
        play.setChecked(false);
    }

    @Override
    public void onAudioResume() {
        play.setChecked(true);
    }

    @Override
    public void onAudioRePlay() {
        play.setChecked(true);
    }

    @Override
    public void onTimeProgress(int duration, int current) {
        // A max of at least 1 keeps the bar valid while the duration is still 0. Values are shown
        // as mm:ss, so a duration of 185 and a current of 65 give 01:05/03:05.
        progress.setMax(Math.max(duration, 1));
        progress.setProgress(current);
        time.setText(String.format(java.util.Locale.ROOT, "%02d:%02d/%02d:%02d", current / 60, current % 60, duration / 60, duration % 60));
    }
}
