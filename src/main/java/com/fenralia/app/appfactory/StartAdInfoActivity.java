package com.fenralia.app.appfactory;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.R;

/**
 * The page that a tap on the start ad opens; back returns to the splash. It is also the web page
 * that links open (WebViewPageActivity).
 */
public class StartAdInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad_info);
        // As WebViewPageActivity (the manifest's alias) the url and title come in the data's query.
        Uri data = getIntent().getData();
        // Values in the data's query take precedence, and the extras are read only when there is
        // no data.
        String url = data != null ? data.getQueryParameter("url") : getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.ad_title)).setText(data != null ? data.getQueryParameter("title") : getIntent().getStringExtra("title"));
        // finish() returns to the screen that opened this one.
        findViewById(R.id.ad_back).setOnClickListener(v -> finish());
        WebBrowser browser = findViewById(R.id.ad_browser);
        browser.loadUrl(url);
    }
}
