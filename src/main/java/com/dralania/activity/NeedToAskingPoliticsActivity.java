package com.dralania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.R;

import java.io.Serializable;

/**
 * The "ask the government" screen of a politics tab, for a chosen target or none.
 */
public class NeedToAskingPoliticsActivity extends AppCompatActivity {

    public static void startActivity(Context context, String title, String name, String id, boolean fromHome, CatalogItem catalog) {
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("title", title).putExtra("name", name).putExtra("id", id)
                .putExtra("fromHome", fromHome).putExtra("catalog", catalog));
    }

    public static void startActivityWithObjectPolitics(Context context, Serializable politicsObject, CatalogItem catalog) {
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("politicsObject", politicsObject).putExtra("catalog", catalog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.simple_page_title)).setText(title != null ? title : getString(R.string.politics_ask_title));
        findViewById(R.id.simple_page_back).setOnClickListener(v -> finish());
    }
}
