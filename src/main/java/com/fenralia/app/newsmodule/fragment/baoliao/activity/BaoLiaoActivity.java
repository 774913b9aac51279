package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * The tip-off screen of a tip-off tab: its title and catalog ("title", "catalogId").
 */
public class BaoLiaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.simple_page_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.simple_page_back).setOnClickListener(v -> finish());
    }
}
