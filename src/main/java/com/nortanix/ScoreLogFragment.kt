/*
 * Shows the user's point history as a paged list with pull-to-refresh and load-more, feeding a
 * ScoreLogAdapter. The page field is the shared state: refreshes reset it to 1, load-more
 * increments it, and getData requests the current page with a page size of 10. On success the
 * callback replaces the adapter's data for page 1 and appends it for later pages. When a
 * later-page request does not succeed, the callback moves page back by one. When paging shows the
 * last page, it switches off load-more.
 */
package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.nortanix.mod.ScoreLogMeta

class ScoreLogFragment : Fragment(), OnRefreshListener, OnLoadMoreListener {
    var mLoadingView: View? = null;
    var mRefreshLayout: XSmartRefreshLayout? = null;
    /**
     * Page number of the latest request, counting from 1; it returns to 1 on refresh and is moved
     * back on failure, so the next load-more retries the same page.
     */
    var page = 1;
    var adapter: ScoreLogAdapter? = null;
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the no-more-data flag turns load-more back on after an earlier last-page
        // response switched it off.
        mRefreshLayout?.setNoMoreData(false);
        page = 1;
        getData();
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so that getData fetches the next page; the callbacks undo
        // the increment if the request does not succeed.
        page++
        getData();
    }

    /**
     * Performs the same reset and reload as onRefresh but needs no RefreshLayout argument.
     */
    fun refresh() {
        mRefreshLayout?.setNoMoreData(false);
        page = 1;
        getData();
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_score_log, container, false);
        mLoadingView = view.findViewById(R.id.mLoadingView)
        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()));
        adapter = ScoreLogAdapter(requireContext());
        mRecyclerView.setAdapter(adapter);
        getData();
        return view;
    }

    // Parses a JSON array string into a list of clazz instances.
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        val type = object : TypeToken<ArrayList<JsonObject?>?>() {}.getType()
        val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }

    fun getData() {
        // The user is read again for every request instead of being kept in a field.
        val userInfo = UserInfo.getUserInfo(requireContext())
        DataInvokeUtil.integralList(
            userInfo.token,
            userInfo.userid,
            "2",
            page,
            10,
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Suceess(result: BaseMessageReciver) {
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    // A reply with state false on a later page undoes the load-more increment; for
                    // example, page 3 goes back to 2, so the next load-more asks for page 3 again.
                    if (!result.state && page > 1) page--
                    if (result.state) {
                        val data = result.orginData.optJSONObject("data");
                        val metas = data?.optJSONArray("meta");
                        if (metas != null) {
                            val scoreLogMetas = jsonToArrayList(metas.toString(), ScoreLogMeta::class.java)
                            // Page 1 replaces the list, so a refresh drops the old rows; any other
                            // page is appended after them.
                            if (page == 1) {
                                adapter?.setData(scoreLogMetas)
                            } else {
                                adapter?.addData(scoreLogMetas)
                            }
                        }
                        val paging = data?.optJSONObject("paging");
                        val lastPage = paging?.optInt("lastPage", 0);
                        val currentPage = paging?.optInt("currentPage", 0);
                        // If paging has lastPage 4 and currentPage 4, load-more stops; if paging
                        // lacks both keys, optInt returns 0 for each, and that also counts as the
                        // last page.
                        if (paging != null && lastPage == currentPage) {
                            mRefreshLayout?.setNoMoreData(true);
                        }
                    }
                }

                override fun Failure(obj: Any?) {
                    // Only pages above 1 are moved back, so page never drops below 1.
                    if (page > 1) page--
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                }

                override fun otherData(result: String?) {
                    if (page > 1) page--
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                }
            },
            BaseMessageReciver()
        )
    }

}
