/*
 * Shows the user's own invitation code and QR image, and shares an invitation link. newInstance
 * stores the QR image URL and the share URL as fragment arguments, which onCreateView reads back.
 * onCreateView loads the image and builds an ArticleItem: its title and summary come from the
 * server config, its logo is the QR image, and its URL is the share URL plus query parameters.
 * initShare prepares a SharePopGridWindow that the share button opens. Taps in that window reach
 * onItemClick, which passes the chosen position and the article to ShareGridClickUtil.
 */
package com.fenralia.app.appfactory.activity.invite

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.views.NetImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import java.net.URLEncoder

class InviteMyCodeFragment : Fragment() ,AdapterView.OnItemClickListener{
    companion object {
        /**
         * The values travel in the arguments Bundle, so they survive fragment recreation; the keys
         * must match those read in onCreateView.
         */
        fun newInstance(share_qrcode: String?, share_url: String?): InviteMyCodeFragment {
            val inviteMyCodeFragment = InviteMyCodeFragment()
            val bundle = Bundle()
            bundle.putString("share_qrcode", share_qrcode)
            bundle.putString("share_url", share_url)
            inviteMyCodeFragment.arguments = bundle
            return inviteMyCodeFragment
        }
    }

    var share_qrcode: String? = null
    var share_url: String? = null
    var ass_image: NetImageViewX? = null
    var share:View ?= null
    var inviteCode : TextView ?= null
    var sharePopGridWindow: SharePopGridWindow? = null
    var shareGridDataUtil: ShareGridDataUtil? = null
    var articleItem: ArticleItem ?= null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_invite_my_code, container, false)
        ass_image = rootView.findViewById<NetImageViewX>(R.id.ass_image)
        inviteCode = rootView.findViewById<TextView>(R.id.inviteCode)
        share = rootView.findViewById<View>(R.id.share)
        share_qrcode = arguments?.getString("share_qrcode")
        share_url = arguments?.getString("share_url")
        // The placeholder colour and drawable are set before load, so they apply while the QR
        // image is fetched.
        ass_image?.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground()
        ass_image?.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        ass_image?.setDefaultRes()
        ass_image?.load(share_qrcode)

        // 组装分享内容
        articleItem = ArticleItem()
        val app_title =
                AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_title
        val app_summary =
                AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_summary
        // An empty server title falls back to the app name string.
        if (TextUtils.isEmpty(app_title)) {
            articleItem?.title = getString(R.string.app_name)
        } else {
            articleItem?.title = app_title
        }
        // An empty summary is replaced by a space and tab string rather than left empty.
        if (TextUtils.isEmpty(app_summary)) {
            articleItem?.setSummary(" \t")
        } else {
            articleItem?.setSummary(app_summary)
        }
        val userInfo = UserInfo.getUserInfo(requireContext())
        inviteCode?.setText(userInfo.invitationCode)
        articleItem?.logo = share_qrcode
        // A null share_url becomes the text "null", which has no "?". So a URL ending in "/invite"
        // gets "?" as the separator, while "/invite?from=app" gets "&".
        var contains = share_url.toString().contains("?")
        var url = "?"
        if(contains){
            url = "&"
        }
        // Each value is URL-encoded as UTF-8 so spaces or "&" in the app name, code or phone
        // number cannot break the query. The result is the share URL followed by appName,
        // invitationCode and phoneNumber parameters.
        articleItem?.url = share_url+url+ "appName=" + URLEncoder.encode(getString(R.string.app_name),"UTF-8")+"&invitationCode="+ URLEncoder.encode(userInfo.invitationCode,"UTF-8")+ "&phoneNumber=" + URLEncoder.encode(userInfo.mobile,"UTF-8")
        share?.visibility = View.VISIBLE
        share?.setOnClickListener{
            AutoTrackerAgent.onViewClick(it)
            // The window is created by initShare later in onCreateView, before the view can be
            // clicked.
            sharePopGridWindow?.show(rootView)
        }
        val tintColor = DefaultBgUtil.getTintColor(requireContext())
        // The cast requires the share view's background to be a GradientDrawable.
        val background = share?.background as GradientDrawable;
        background.setColor(tintColor)
        initShare()
        return rootView
    }

    protected fun initShare() {
        shareGridDataUtil = SBShareUtils() as ShareGridDataUtil?
        sharePopGridWindow = SharePopGridWindow(requireContext())
        // The fragment itself is the grid's item listener, so taps arrive in onItemClick.
        sharePopGridWindow?.setShareGirdListener(this)
        // Order matters: the base grid must be built before the Comment, Collection and Likes
        // entries are removed, and the trimmed list is only then given to the window.
        shareGridDataUtil?.initBaseShareGridData(requireContext())
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Comment)
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Collection)
        shareGridDataUtil?.removeGridItem(ShareGridDataUtil.Likes)
        sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    /**
     * position indexes the trimmed grid list, which is why the same shareGridDataUtil is passed
     * along. A fresh empty CatalogItem is created on each tap.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val catalogItem = CatalogItem()
        ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                position,
                articleItem,
                catalogItem,
                requireActivity(),
                null
        )
    }

}
