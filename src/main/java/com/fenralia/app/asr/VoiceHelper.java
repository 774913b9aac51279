/*
 * Shows the plain page titled 语音助手 unless a title extra overrides it. It loads into the page's
 * icon the image URL passed under the ACTION_ATTACH_DATA extra key.
 */
package com.fenralia.app.asr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenralia.app.assembly.activity.PlainActivity;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.reslib.R;

/**
 * The voice assistant screen of a voice tab, under the tab's icon (ACTION_ATTACH_DATA).
 */
public class VoiceHelper extends PlainActivity {

    public VoiceHelper() {
        super("语音助手");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the page layout, so the icon view exists here.
        ImageView icon = findViewById(R.id.simple_page_icon);
        GlideUtils.loadUrl(getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA), icon);
    }
}
