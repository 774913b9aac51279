package com.fenralia.app.asr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.reslib.R;

/**
 * The voice assistant screen of a voice tab, under the tab's icon (ACTION_ATTACH_DATA).
 */
public class VoiceHelper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.simple_page_title)).setText(R.string.voice_helper_title);
        findViewById(R.id.simple_page_back).setOnClickListener(v -> finish());
        ImageView icon = findViewById(R.id.simple_page_icon);
        GlideUtils.loadUrl(getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA), icon);
    }
}
