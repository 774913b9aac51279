/*
 * Shows a paged, searchable two-column grid of video-monitor entries for one catalog and plays a
 * chosen entry in an inline player panel. initArgs reads the catalog id, initView sets up the
 * title bar and the player, and initRecycler builds the grid, sends the first request and hooks
 * pull-to-refresh and load-more. Every list load goes through getNavContentList, which reads the
 * search box, replaces the adapter data on page 1 and appends on later pages, stepping the shared
 * page counter back on failure. currentPos, the adapter's isCurrentPlay flags and the panel
 * visibility are kept in step by item clicks and the close button. Lifecycle and tab-selection
 * callbacks pause, resume or release the player.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.torvarex.project.shanshipin.listadpter.SpaceItem
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.assembly.views.ImageButtonX
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.ContainerPlayerUtil
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.VideoMonitorAdapter
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

/**
 * Acts as its own click, refresh and load-more listener, so one instance handles the back and
 * close buttons and both list gestures.
 */
class VideoMonitorFragment : HqyNavFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener {

    var catalogItem: CatalogItem? = null
    var catalogID: String? = null
    var playerUtil: ContainerPlayerUtil? = null
    val mAdapter: VideoMonitorAdapter = VideoMonitorAdapter(R.layout.item_video_monitor)
    /**
     * Resolved once, when the fragment object is built, from whatever activity is attached at that
     * moment; only used to color the close text.
     */
    var mainColor = DefaultBgUtil.getTintColor(activity)
    /**
     * Page number of the last request, starting at 1; onRefresh resets it, onLoadMore raises it,
     * and failed loads lower it, but never below 1.
     */
    var page = 1
    var pageSize = 10
    /**
     * Holds every list subscription so onDestroyView can dispose them before the views their
     * callbacks touch are gone.
     */
    private val listRequests = CompositeDisposable()


    override fun getLayoutResID(): Int {
        return R.layout.fragment_video_monitor
    }

    /**
     * Adapter position of the row now playing, or -1 when the player panel is closed.
     */
    var currentPos = -1
    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        // Inside NavigateActivity the fragment's own title bar is hidden.
        if (activity is NavigateActivity) {
            requireView().findViewById<FrameLayout>(R.id.title_layout).visibility = View.GONE
        } else
            requireView().findViewById<FrameLayout>(R.id.title_layout).visibility = View.VISIBLE

        // The !! requires fragment arguments to be set; without them this throws, and a missing
        // key falls back to false.
        val showBack = arguments?.getBoolean("showBack",false)!!
        if (showBack) findViewById<ImageButtonX>(R.id.mTop_back).visibility = View.VISIBLE
            else findViewById<ImageButtonX>(R.id.mTop_back).visibility = View.GONE

        findViewById<TextView>(com.fenralia.app.reslib.R.id.mTitlebar_name).text = "视频监控"
        findViewById<ImageButtonX>(R.id.mTop_back).setOnClickListener(this)
        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed.
        findViewById<ImageButtonX>(R.id.mTop_back).setTint(Color.parseColor(content_show_top_color),Color.parseColor(content_show_top_color))
        AppFactoryGlobalConfig.getAppServerConfigInfo(activity).customDetailNavigateBgColor
        requireView().findViewById<TextView>(R.id.text_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_close).setTextColor(mainColor)
        // Binds the player to the video container and the close text; the item click binds it
        // again before each playback.
        playerUtil = ContainerPlayerUtil(activity)
        if (playerUtil!=null){
            playerUtil!!.setPlayerContainer(
                requireView().findViewById(R.id.videoContainer),
                requireView().findViewById(R.id.text_close)
            )
        }
        initRecycler()
        addListener()
    }

    private fun addListener() {
        // Search action or Enter key refreshes the list and hides the keyboard
        requireView().findViewById<EditTextWithDel>(R.id.searchText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // autoRefresh ends in onRefresh, which resets page to 1, so a search always
                // reloads from the first page with the current text.
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Returning true consumes the action; other keys are left to the default handling.
                return@setOnEditorActionListener true
            } else return@setOnEditorActionListener false
        }

    }

    /**
     * Fresh fragment arguments win and are stored in saveInstanceArguments; without them the
     * previously saved bundle is read, so both paths use the same "id" and "catalog" keys.
     */
    override fun initArgs() {
        super.initArgs();
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments()
            if (saveInstanceArguments != null) {
                this.catalogID = saveInstanceArguments!!.getString("id")
                this.catalogItem = saveInstanceArguments!!.getParcelable("catalog")
            }
        } else if (saveInstanceArguments != null) {
            this.catalogID = saveInstanceArguments!!.getString("id")
            this.catalogItem = saveInstanceArguments!!.getParcelable("catalog")
        }
    }
    /**
     * Read from the server config on every access, not cached.
     */
    val content_show_top_color: String
        get() = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
            .content_show_top_color

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItem(
                activity!!.resources.getDimensionPixelSize(
                    R.dimen.dimen7
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // With no animator, the notifyDataSetChanged calls that move the play flag redraw rows
        // without change animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity, 2).apply {
                orientation = StaggeredGridLayoutManager.VERTICAL
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // A missing AppCustomParams or movie object gives a null status, and a missing key
            // gives "直播"; neither matches the offline value, so such items still play.
            val status = item?.orginDataObject?.optJSONObject("AppCustomParams")
                ?.optJSONObject("movie")?.optString("monitorVideoStatus" ,"直播")

            // Only the exact "离线" status blocks playback, with a toast and no state change.
            if(status == "离线"){
                ToastUtil.showCustomView(requireContext(),"当前监控已离线，不可查看")
                return@setOnItemClickListener
            }else if (position != currentPos) {
                // If item is null or its video string is not valid JSON, control jumps to the
                // catch before currentPos or any flag changes, so the previous selection stays
                // intact.
                try {
                    val video = item!!.video
                    val vodItem = JSONObject(video)
                    // Clears the old row's flag first so only one row is ever marked as playing.
                    if (currentPos != -1) {
                        mAdapter.getItem(currentPos)?.isCurrentPlay = false
                    }
                    currentPos = position
                    requireView().findViewById<ConstraintLayout>(R.id.layout_video).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.topBar).visibility = View.GONE
                    if (playerUtil != null){
                        playerUtil!!.setPlayerContainer(
                            requireView().findViewById(R.id.videoContainer),requireView().findViewById(R.id.text_close))
                    }
                    playerUtil?.setVideoData(vodItem)
                    mAdapter.getItem(position)?.isCurrentPlay = true
                    // A full rebind redraws both the old and the new row with their updated flags.
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.text_refer).text=item.referName
                    requireView().findViewById<TextView>(R.id.text_title).text=item.title

                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show(activity, "视频资源不存在")
                }
            }
        }
        // The loading state stays until the first response, success or error, calls
        // closeStateView.
        showStateView(TYPE_LOADING,false)
        // String concatenation sends a null catalogID as the text "null".
        getNavContentList(""+catalogID, page, pageSize)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(this)
    }

    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        when (v.id) {
            // Undoes what the item click set: hides the panel, restores the top bar, clears the
            // flag, resets currentPos and stops playback.
            R.id.text_close -> {
                requireView().findViewById<ConstraintLayout>(R.id.layout_video).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.topBar).visibility = View.VISIBLE
                mAdapter.getItem(currentPos)?.isCurrentPlay = false
                mAdapter.notifyDataSetChanged()
                currentPos = -1
                playerUtil?.stopPlay()
            }
            R.id.mTop_back -> {
               activity?.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
       playerUtil?.pausePlay()
    }
    override fun onResume() {
        super.onResume()
        // hadChoosed comes from the base class; resuming only when it is set keeps a fragment that
        // is not selected paused after onResume.
        if (hadChoosed){
            playerUtil?.player?.resume()
        }
    }

    /**
     * Selection and deselection by the host resume and pause the player, alongside onResume and
     * onPause.
     */
    override fun choosed() {
        super.choosed()
        playerUtil?.player?.resume()
    }

    override fun unChosoed() {
        super.unChosoed()
        playerUtil?.pausePlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerUtil?.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getNavContentList(""+catalogID, page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the page before the request; a failed request steps it back, so the next
        // load-more asks for the same page.
        page++
        getNavContentList(""+catalogID, page, pageSize)
    }

    /**
     * pageNumber is only sent to the server; the callbacks read the page field to choose between
     * replacing and appending, so callers pass page itself.
     */
    fun getNavContentList(navId: String, pageNumber: Int, pageSize: Int) {
        // The search text is read at call time, so refresh and load-more both filter by whatever
        // is in the box then.
        val searchKey = requireView().findViewById<EditTextWithDel>(R.id.searchText).text.toString()
        val listRequest = DataInvokeUtil.getLanmeLorApi().getContentList(navId, pageNumber, pageSize, "android",searchKey)
            .map {
                val data = ArticleListData()
                data.readFromJson(it)
                data
            }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                LogUtil.logw("AppFac", "" + it.toString())
                closeStateView()
                // Both indicators are finished on every response, since either gesture may have
                // started this request.
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                if (it.state) {
                    val data = it.articleList
                        // For example, refreshing after three pages sets page to 1, and the result
                        // replaces all rows instead of being appended after them.
                        if (page == 1) {
                            mAdapter.setNewData(data)
                        } else
                            mAdapter.addData(data)

                } else {
                    // A response with a false state is treated like a network error: the page is
                    // stepped back and a toast is shown.
                    if (page > 1) page--
                    ToastUtil.show(activity, "拉取数据失败")
                }
            }, {
                LogUtil.logw("AppFac", "" + it.toString())
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                if (page > 1) page--
                ToastUtil.show(activity, "拉取数据失败")
            })
        listRequests.add(listRequest)
    }

    override fun onDestroyView() {
        // clear disposes the pending requests but keeps the container usable, so a recreated view
        // can add new ones.
        listRequests.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()
    }
}
