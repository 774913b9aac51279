package com.fenralia.app.appfactory;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.R;

/**
 * The page that a tap on the start ad opens; back returns to the splash.
 */
public class StartAdInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad_info);
        ((TextView) findViewById(R.id.ad_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ad_back).setOnClickListener(v -> finish());
        WebBrowser browser = findViewById(R.id.ad_browser);
        browser.loadUrl(getIntent().getStringExtra("url"));
    }
}
