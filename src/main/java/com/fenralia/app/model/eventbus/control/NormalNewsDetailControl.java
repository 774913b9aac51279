package com.fenralia.app.model.eventbus.control;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for an article's detail ("api/article/detail": {"state", "data": the article with its
 * "reads"}) and posts the replies on the EventBus, marked with the caller's tag: the article as a
 * sticky ArticleItemReciver, then its read count as a ReadDataReciver; a reply without an article or a
 * failed request posts only the ReadDataReciver.
 */
public class NormalNewsDetailControl {
    public void getDetail(long articleId, String catId, String userId, final Object tag) {
        // One ReadDataReciver serves success and failure, so every outcome posts a read event the
        // caller can match by tag.
        final ReadDataReciver reads = new ReadDataReciver();
        DataInvokeUtil.get("api/article/detail", new LoadNetworkBack<ArticleItemReciver>() {
            @Override
            public void Suceess(ArticleItemReciver reciver) {
                reciver.otherData = tag;
                // Sticky, so a screen that registers after the reply still gets the article.
                if (reciver.articleItem != null) EventBus.getDefault().postSticky(reciver);
                // Read from the raw reply, so the read event is posted even without an article.
                reads.readFromJson(reciver.orginData);
                reads.otherData = tag;
                EventBus.getDefault().post(reads);
            }

            @Override
            public void Failure(Object obj) {
                reads.otherData = tag;
                EventBus.getDefault().post(reads);
            }

            @Override
            public void otherData(String msg) {
                // Any other reply is handled as a failure.
                Failure(msg);
            }
        }, new ArticleItemReciver(), "id", String.valueOf(articleId), "catid", catId, "userid", userId);
    }
}
