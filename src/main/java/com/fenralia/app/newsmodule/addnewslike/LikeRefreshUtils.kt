/*
 * Applies a reader's like (support) state for an article to a NewsLikePresenter, an optional
 * StatusListener and any number of views. When the server config's cancelSupport flag is 1, the
 * state is real: the id-based overloads ask DataInvokeUtil for it over the network, and the
 * ArticleItem overload reads it from the item. When the flag is anything else, every entry point
 * deselects the views and sets the presenter to 1 without a request. With the flag at 1 but no
 * user logged in, nothing is touched and no listener is called.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object LikeRefreshUtils {
    /**
     * True only under the same two conditions that make the id-based getLikeStatus issue a
     * request: cancelSupport equal to 1 and a logged-in user.
     */
    fun needRefresh(context: Context): Boolean {

        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport==1 && UserInfo.isLogin(context)
    }

    @JvmStatic
    fun getLikeStatus(
        context: Context, articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        vararg views: View
    ) {
        // Forwards to the listener-taking overload with a null listener, spreading the views so
        // each one is still updated there.
        getLikeStatus(context, articleId,newsLikePresenter,type,null,*views)
    }

    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        statusListener: StatusListener?=null,
        vararg views: View?
    ) {
        val info = UserInfo.getUserInfo(context)

        // Any cancelSupport value other than 1, such as 0 or 2, takes the offline branch below,
        // which makes no network call.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            // A logged-out user leaves views, presenter and listener untouched; the listener is
            // not even told null.
            if (info.isLogin) {
                DataInvokeUtil.getArticleSupport(
                    "" + articleId, info.userid, type,
                    object : RequestCallBack<String?>() {
                        override fun onSuccess(responseInfo: ResponseInfo<String?>) {
                            try {
                                // Malformed JSON lands in the catch, which reuses onFailure so the
                                // views are reset and the listener receives null.
                                val mRroot = JSONObject(responseInfo.result)
                                val reciver = SupportReciver()
                                reciver.readFromJson(mRroot)
                                newsLikePresenter.setIsSupport(reciver.isSupport)

                                statusListener?.resultStatus(reciver)

                                for (view in views) {
                                    // Selection needs isSupport to be exactly 1: 0, 2 or any other
                                    // value deselects the view.
                                    view?.isSelected = reciver.isSupport ==1
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // onFailure ignores both of its arguments, so passing nulls here
                                // behaves the same as a real HTTP failure.
                                onFailure(null, null)
                            }
                        }

                        override fun onFailure(e: HttpException?, s: String?) {
                            for (view in views) {
                                view?.isSelected = false
                            }
                            // A null receiver is the only failure signal the listener gets, so
                            // implementations must handle null.
                            statusListener?.resultStatus(null)
                        }
                    })
            }
        }else{
            for (view in views) {
                view?.isSelected = false
            }

            val reciver = SupportReciver()
            // A receiver is built locally with isSupport 1 so the listener sees the same value the
            // presenter gets below, even though the views are left deselected.
            reciver.isSupport = 1
            statusListener?.resultStatus(reciver)

            newsLikePresenter.setIsSupport(1)
        }
    }

    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleItem: ArticleItem,
        newsLikePresenter: NewsLikePresenter,
        vararg view: View?,
    ) {
        val info = UserInfo.getUserInfo(context)

        // Same flag and login rules as the id-based overload, but the state comes from
        // articleItem.isSupport with no request, and there is no listener to notify.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (info.isLogin) {
                for (view1 in view) {
                    view1?.isSelected = articleItem.isSupport == 1
                }
                newsLikePresenter.setIsSupport(articleItem.isSupport)
            }
        }else{
            for (view1 in view) {
                view1?.isSelected = false
            }
            newsLikePresenter.setIsSupport(1)
        }
    }
}
