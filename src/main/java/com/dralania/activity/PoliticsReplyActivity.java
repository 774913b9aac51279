/*
 * Opens the all-replies screen, a PlainActivity constructed with 全部回复. The reply thread's ids,
 * whether the viewer is the publisher, the nickname and the navigation object travel as extras.
 */
package com.dralania.activity;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.activity.PlainActivity;
import com.fenralia.app.reslib.interfaces.ICatalogNav;

/**
 * All the replies to one reply of a politics question.
 */
public class PoliticsReplyActivity extends PlainActivity {

    /**
     * replyedId is the reply being answered and interactionId the question, matching
     * IPoliticsReplyContent.
     */
    public static void startActivity(Context context, String id, String replyedId, String interactionId, boolean isPublisher,
                                     String nickName, ICatalogNav navigate) {
        context.startActivity(new Intent(context, PoliticsReplyActivity.class).putExtra("id", id)
                .putExtra("replyedId", replyedId).putExtra("interactionId", interactionId).putExtra("isPublisher", isPublisher)
                .putExtra("nickName", nickName).putExtra("navigate", navigate));
    }

    public PoliticsReplyActivity() {
        super("全部回复");
    }
}
