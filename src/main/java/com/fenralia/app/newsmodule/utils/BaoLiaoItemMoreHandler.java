package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;

import java.util.Arrays;

/**
 * The "more" menu of a tip in the feed: share it (the checkout has no report call).
 */
public class BaoLiaoItemMoreHandler {
    public static SimpleBottomSheetDialog showMoreAction(Context context, SimpleBottomSheetDialog.ItemClickListener listener, BaoNiaoListItem item) {
        // The sheet lists a single entry, share, above its cancel text.
        SimpleBottomSheetDialog dialog = new SimpleBottomSheetDialog(context,
                Arrays.asList(context.getString(R.string.baoliao_share)),
                context.getString(R.string.org_cancel), listener);
        dialog.show();
        // Returned already shown, so the caller can dismiss it or keep it.
        return dialog;
    }
}
