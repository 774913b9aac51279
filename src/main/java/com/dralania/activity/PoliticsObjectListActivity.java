package com.dralania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.R;

/**
 * The list of government targets to ask, before the question screen.
 */
public class PoliticsObjectListActivity extends AppCompatActivity {

    public static void startChoosePoliticsObject(Context context, CatalogItem catalog, boolean fromHome) {
        context.startActivity(new Intent(context, PoliticsObjectListActivity.class)
                .putExtra("catalog", catalog).putExtra("fromHome", fromHome));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.simple_page_title)).setText(R.string.politics_object_title);
        findViewById(R.id.simple_page_back).setOnClickListener(v -> finish());
    }
}
