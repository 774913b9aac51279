/*
 * Fragment showing a contacts navigation screen as a refreshable recycler list. Refresh,
 * load-more, resume, a login event and a tap on the loading view all lead to load. load either
 * shows an inline login prompt when the user is logged out or requests the user's record by mobile
 * number. A successful response passes the department array to refresh, which rebuilds the whole
 * adapter list: three fixed rows of types 1 to 3, one row per department, a type-5 row, then the
 * stored frequently called contacts. The in-flight request is held in loadRequest, so a new load
 * or destroying the view disposes the previous one.
 */
package com.zc

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.zc.ccmode.ContactItem
import io.reactivex.disposables.Disposable

import org.json.JSONArray

class ContactsNavFragment : BaseRecyclerListFragment<ZCContactsNavAdapter>(), InnerDialogView.InnerDialogListener {
    /**
     * Created on first access with the current activity. onViewCreated sets this fragment as its
     * listener.
     */
    val dialogView: InnerDialogView by lazy { InnerDialogView(activity) }

    /**
     * Latest contacts request. It is null before the first load and again after onDestroyView.
     */
    private var loadRequest: Disposable? = null

    /**
     * Load-more is disabled in onViewCreated. Both gestures reload the full list rather than
     * paging.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        load()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        load()
    }

    override fun innerDialogOkAction() {
        LoginUtils.invokeLogin(activity)
    }

    override fun innerDialogCancelAction() {
        // Cancelling closes the prompt and starts an automatic refresh. If the user is still
        // logged out, load shows the prompt again.
        dialogView?.dismiss()
        refreshLayout.autoRefresh()
    }

    fun load() {
        // Any prompt already shown is closed first. The logged-out branch below re-attaches it
        // with fresh labels.
        dialogView?.dismiss()
        val userInfo = UserInfo.getUserInfo(activity)
        if (!userInfo.isLogin) {
            // Both indicators are stopped because either gesture can lead here. The prompt is
            // attached over the real content view, and the !! throws if that view is null.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            dialogView?.attachView(getRealyContentView()!!)
            dialogView?.setTitle(activity!!.resources.getString(R.string.hqy_no_login_msg))
            dialogView?.setOkayLabel(R.string.go_to_login)
            dialogView?.setCancelLabel(R.string.cancel)
            dialogView?.setDialogContent(R.string.please_login)
            return
        }

        // Disposing the earlier request keeps a slower, older response from overwriting the list
        // built by this one.
        loadRequest?.dispose()
        loadRequest = DataInvokeUtil.getLanmeLorApi()
            .zcUserbyphone(userInfo.mobile)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ jsonObject ->
                Log.w("FUCK", "" + jsonObject.toString())
                // If any level is missing, department is null, and refresh still builds the fixed
                // rows.
                val department = jsonObject?.optJSONObject("data")?.optJSONObject("meta")
                    ?.optJSONArray("department")
                refresh(department)
            }) { throwable ->
                Log.w("FUCK", "" + throwable.toString())
                // A failed request shows the empty state and stops the refresh indicator.
                refreshLayout.finishRefresh()
                showStateView(TYPE_NO_CONTENT, false)
            }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userLoginEvent(loginEvent: LoginEvent) {
        // Events can arrive while the fragment is detached. With no activity, nothing is done.
        if (activity == null) {
            return
        }
        val login = UserInfo.isLogin(activity)
        if (login) {
            dialogView?.dismiss()
            showStateView(TYPE_LOADING, false)
            load()
        } else {
            // On logout the list is emptied and the empty state is shown.
            recyclerAdapter.data.clear()
            recyclerAdapter.notifyDataSetChanged()
            showStateView(TYPE_NO_CONTENT, false)
        }
    }

    fun refresh(department: JSONArray?) {
        // Rebuild order: clear, three fixed rows, departments, a type-5 row, then frequent
        // contacts. Example: two departments and one frequent contact give seven items, and the
        // second department is marked last.
        refreshLayout.finishRefresh()
        closeStateView()
        recyclerAdapter.data.clear()

        var temp = ZCContactNavItem()
        temp.setType(1)
        recyclerAdapter.add(temp)

        temp = ZCContactNavItem()
        temp.setType(2)
        recyclerAdapter.add(temp)

        temp = ZCContactNavItem()
        temp.setType(3)
        recyclerAdapter.add(temp)

        if (department != null) {
            val len = department.length()
            for (i in 0 until len) {
                val t = ZCContactNavItem()
                t.setType(4)
                t.setData(department.optJSONObject(i))
                // Only the final department row is flagged as last.
                if (i == department.length() - 1) {
                    t.setLast(true)
                }
                recyclerAdapter.add(t)
            }
        }


        temp = ZCContactNavItem()
        temp.setType(5)
        recyclerAdapter.add(temp)

        // The !! operators throw if the fragment has no activity or the helper returns null.
        val offenCallContact =
            ZCCTDataHelper.getOffenCallContact(activity!!, ContactItem::class.java)!!
        for (contactItem in offenCallContact) {
            val node = ZCContactNavItem()
            node.setType(6)
            node.setData(contactItem)
            recyclerAdapter.add(node)
        }
        recyclerView.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView?.dialogListener = this
        showStateView(TYPE_LOADING, false)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableOverScrollDrag(true)
        refreshLayout.setEnableOverScrollBounce(true)
        // Tapping the loading view opens login when logged out. Otherwise it reloads, unless a
        // load is already shown as in progress.
        loadingView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!UserInfo.isLogin(activity)) {
                    LoginUtils.invokeLogin(activity)
                    return
                }
                if (TYPE_LOADING != currentState) {
                    showStateView(TYPE_LOADING, false)
                    load()
                }
            }
        })
        refreshLayout.autoRefresh()
    }

    /**
     * Every resume reloads, so returning from the login screen picks up the new session.
     */
    override fun onResume() {
        super.onResume()
        load()
    }

    /**
     * The request is disposed before the view is torn down, so its callbacks cannot touch the
     * refresh layout or adapter afterwards.
     */
    override fun onDestroyView() {
        loadRequest?.dispose()
        loadRequest = null
        super.onDestroyView()
    }

    override fun getRecyclerAdapter(): ZCContactsNavAdapter {
        return ZCContactsNavAdapter(activity)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
    }
}
