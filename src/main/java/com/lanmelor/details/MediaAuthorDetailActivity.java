package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.activity.PlainActivity;

/**
 * The page of a spider (self-media) author, by the "author_id" extra.
 */
public class MediaAuthorDetailActivity extends PlainActivity {

    public static void start(Context context, String authorId) {
        context.startActivity(new Intent(context, MediaAuthorDetailActivity.class).putExtra("author_id", authorId));
    }

    public MediaAuthorDetailActivity() {
        super("作者主页");
    }
}
