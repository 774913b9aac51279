/*
 * Shows the user's invitation history as a list with pull-to-refresh and load-more. onCreateView
 * wires up the views and the data invoker, then requests page 1. The results come back through
 * success or fault. The page field is shared state: refresh resets it to 1, load-more increases it
 * before the request, and a rejected or failed response lowers it again, so the next attempt asks
 * for the same page. Page 1 replaces the adapter's rows, later pages append to them, and the empty
 * view follows the adapter's row count.
 */
package com.fenralia.app.appfactory.activity.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationHistoryDataInvoker
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class InviteHistoryFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver>, OnRefreshListener,
    OnLoadMoreListener {
    var totalCount: TextView? = null
    /**
     * This is the 1-based number of the page in the latest request.
     */
    var page = 1
    var dataInvoker: InvitationHistoryDataInvoker? = null
    var mRefreshLayout: XSmartRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    /**
     * This is set in onCreateView before the first getData call; getData reads its token and
     * userid.
     */
    lateinit var userInfo: UserInfo
    var adapter: InviteLogAdapter? = null


    var mLoadingView: View? = null
    var emptyView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_invite_history, container, false)

        totalCount = view.findViewById(R.id.totalCount)

        mRefreshLayout = view.findViewById(R.id.refreshLayout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mRecyclerView?.layoutManager=LinearLayoutManager(requireContext())
        adapter = InviteLogAdapter(requireContext())
        mRecyclerView?.adapter = adapter
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        dataInvoker = InvitationHistoryDataInvoker(this)




        userInfo = UserInfo.getUserInfo(requireContext())
        mLoadingView = view.findViewById<View>(R.id.mLoadingView)
        emptyView = view.findViewById<View>(R.id.emptyView)


        var placeHolder=resources.getDrawable(R.drawable.no_content)
        GlideUtils.loadUrl(
            AppFactoryGlobalConfig.getAppServerConfigInfo(activity).noContent,
            view.findViewById<ImageView>(R.id.imageView),
            null,
            placeHolder
        )
        getData()


        return view
    }

    private fun getData() {
        dataInvoker?.getInviteLog(userInfo.token, userInfo.userid, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more-data flag left by an earlier last page, so load-more works again
        // after a refresh.
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is increased before the request and is lowered again if the request fails.
        page++
        getData()
    }

    /**
     * Parses the JSON as a list of JsonObject and then converts each item to clazz, because a
     * TypeToken built on T cannot carry the element type.
     */
    private fun <T> jsonToArrayList(json: String?, clazz: Class<T>?): ArrayList<T> {

        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        val jsonObjects: ArrayList<JsonObject> = Gson().fromJson(json, type)
        val arrayList: ArrayList<T> = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }


    override fun success(result: BaseMessageReciver) {
        mLoadingView?.setVisibility(View.GONE)

        mRefreshLayout?.finishLoadMore()
        mRefreshLayout?.finishRefresh()
        if (result.state) {
            val orginData = result.orginData
            val dataObject = orginData.optJSONObject("data")
            if (dataObject != null) {
                totalCount?.text = dataObject.optString("total_invitation")
                val metaArray = dataObject.optJSONArray("meta")
                if (metaArray != null) {
                    val jsonString = metaArray.toString()

                    val arrayList = jsonToArrayList(jsonString, InviteHisMeta::class.java)
                    // Page 1 replaces the rows, so a refresh shows no duplicates; later pages are
                    // appended.
                    if (page == 1) {
                        adapter?.setData(arrayList)
                    } else {
                        adapter?.addData(arrayList)
                    }
                }
                val paging = dataObject.optJSONObject("paging")
                if (paging != null) {
                    // Both values default to 0, so a paging object without these keys also stops
                    // load-more. Example: lastPage 3 and currentPage 3 set no-more-data.
                    val lastPage = paging.optInt("lastPage", 0)
                    val currentPage = paging.optInt("currentPage", 0)
                    if (lastPage == currentPage) {
                        mRefreshLayout?.setNoMoreData(true)
                    }
                }

            }

        } else if (page > 1) {
            // A rejected response on page 3 moves back to page 2, so the next load-more asks for
            // page 3 again.
            page--
        }
        // The empty view shows only when the adapter has no rows, so a failed later page keeps the
        // rows already shown.
        if (adapter!!.datas.size == 0) {
            emptyView?.setVisibility(View.VISIBLE)
        } else {
            emptyView?.setVisibility(View.GONE)
        }
    }

    override fun fault(data: Any?) {
        mLoadingView?.setVisibility(View.GONE)
        // Passing false reports the refresh and load-more as failed, unlike success, which
        // finishes them normally even when state is false.
        mRefreshLayout?.finishLoadMore(false)
        mRefreshLayout?.finishRefresh(false)
        if (page > 1) {
            page--
        }
        if (adapter!!.datas.size == 0) {
            emptyView?.setVisibility(View.VISIBLE)
        } else {
            emptyView?.setVisibility(View.GONE)
        }
    }


}
