package com.fenralia.app.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * The like of one item on a screen: the user's like state and the requests that change it.
 */
public class NewsLikePresenter {
    public final AddLikeDataInvoke addLikeDataInvoke;
    /**
     * Only stored here; the click handler below decides from the like view's selected state
     * instead.
     */
    private int isSupport;

    public NewsLikePresenter(Context context, ILikesNumUpdate update) {
        addLikeDataInvoke = new AddLikeDataInvoke(update);
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /**
     * Shows the item's like count (none at 0 unless showZero) and makes a tap on the like view
     * like the item, or un-like it when the view is selected (liked) and the server lets likes be
     * taken back. A guest is sent to login.
     */
    public static void initLikes(final AddLikeDataInvoke invoke, final View likeView, TextView countView,
                                 final ArticleItem item, final Context context, boolean showZero, final int type) {
        if (countView != null) {
            // The count shows as an empty text when it is 0 or below, unless showZero is set.
            countView.setText(item.getSupportCount() > 0 || showZero ? String.valueOf(item.getSupportCount()) : "");
        }
        likeView.setOnClickListener(v -> {
            if (!UserInfo.isLogin(context)) {
                ToastUtil.show(context, R.string.please_login);
                LoginUtils.invokeLogin(context);
            } else if (!likeView.isSelected()) {
                invoke.addNewsLike(context, item, type);
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getCancelSupport() == 1) {
                invoke.cancelNewsLike(context, item, type);
            } else {
                ToastUtil.show(context, R.string.had_press_like);
            }
        });
    }

    /** As above for an article (type 1), no count at 0. */
    public static void initLikes(AddLikeDataInvoke invoke, View likeView, TextView countView, ArticleItem item, Context context) {
        initLikes(invoke, likeView, countView, item, context, false, 1);
    }
}
