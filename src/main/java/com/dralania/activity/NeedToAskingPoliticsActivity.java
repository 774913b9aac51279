/*
 * Entry points that start the ask screen, a PlainActivity constructed with 我要问政, passing its
 * inputs as intent extras.
 */
package com.dralania.activity;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.activity.PlainActivity;
import com.fenralia.app.model.news.CatalogItem;

import java.io.Serializable;

/**
 * The "ask the government" screen of a politics tab, for a chosen target or none.
 */
public class NeedToAskingPoliticsActivity extends PlainActivity {

    /**
     * Starts the screen for a target given by separate name and id, together with the title, the
     * fromHome flag and the catalog.
     */
    public static void startActivity(Context context, String title, String name, String id, boolean fromHome, CatalogItem catalog) {
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("title", title).putExtra("name", name).putExtra("id", id)
                .putExtra("fromHome", fromHome).putExtra("catalog", catalog));
    }

    /**
     * Starts it with a whole target object under politicsObject; the title, name, id and fromHome
     * extras are then absent, so the screen must read whichever set it was given.
     */
    public static void startActivityWithObjectPolitics(Context context, Serializable politicsObject, CatalogItem catalog) {
        context.startActivity(new Intent(context, NeedToAskingPoliticsActivity.class)
                .putExtra("politicsObject", politicsObject).putExtra("catalog", catalog));
    }

    public NeedToAskingPoliticsActivity() {
        super("我要问政");
    }
}
