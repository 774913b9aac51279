/*
 * Starts the target list screen, a PlainActivity constructed with 选择问政对象, with the catalog and the
 * fromHome flag as extras.
 */
package com.dralania.activity;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.activity.PlainActivity;
import com.fenralia.app.model.news.CatalogItem;

/**
 * The list of government targets to ask, before the question screen.
 */
public class PoliticsObjectListActivity extends PlainActivity {

    /**
     * The screen reads the extras by the keys catalog and fromHome, so callers and reader must use
     * the same names.
     */
    public static void startChoosePoliticsObject(Context context, CatalogItem catalog, boolean fromHome) {
        context.startActivity(new Intent(context, PoliticsObjectListActivity.class)
                .putExtra("catalog", catalog).putExtra("fromHome", fromHome));
    }

    public PoliticsObjectListActivity() {
        super("选择问政对象");
    }
}
