/*
 * Shows one organisation's page: a right-aligned breadcrumb row of its parent chain on top, and
 * below it a list of sub-organisations followed by members, with join, leave, rename and admin
 * member-deletion actions. initView wires the views. initOther then loads the crumbs and page 1 of
 * the list, and subscribes to member-deletion results from MemberViewModel. Tapping a crumb or a
 * GroupBean row replaces this fragment with a fresh instance for that id on the back stack. Paging
 * is shared through the page field: refresh resets it to 1, load more advances it, and a failed
 * page is rolled back so it can be retried.
 */
package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.actionsheet.ActionSheet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.project.yunfu.activity.AddMemberActivity
import com.torvarex.project.yunfu.adapter.OrgHeaderListAdapter
import com.torvarex.project.yunfu.adapter.OrgListAdapter
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.GroupBean
import com.torvarex.project.yunfu.model.MemberBean
import com.torvarex.project.yunfu.model.MemberResult
import com.torvarex.project.yunfu.model.OrgBean
import com.torvarex.project.yunfu.model.OrgResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.torvarex.project.yunfu.view.ActionSheetX
import com.torvarex.project.yunfu.view.DialogJoinOrg
import com.torvarex.project.yunfu.view.DialogOutOrg
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus

class OrganizationListFragment : HqyNavFragment(), View.OnClickListener, OnRefreshLoadMoreListener {
    private var mRvHeader: RecyclerView? = null
    private var mRecyclerView: SwipeRecyclerView? = null
    private var mTvTitle: TextView? = null
    private var mIvBack: ImageView? = null
    private var mIvMore: ImageView? = null
    private var mAdapter: OrgListAdapter? = null
    /**
     * Backing list shared with mAdapter. Page 1 builds it as a "子组织" label row, the
     * sub-organisations, a "成员(n)" label row, then the members. Later pages only append members.
     */
    private val orgList: MutableList<OrgBean> = ArrayList()
    private var mHeaderAdapter: OrgHeaderListAdapter? = null
    /**
     * Crumb path filled by getOrgCrumbs; its last item is the organisation shown on this page.
     */
    private val headerList: MutableList<GroupBean> = ArrayList()
    private var mRefreshLayout: XSmartRefreshLayout? = null
    /**
     * Page of 20 rows requested next. onRefresh and onLoadMore set it, and getOrgMember rolls it
     * back when that page fails.
     */
    private var page = 1
    private var userInfo: UserInfo? = null
    private var mBtnJoin: QMUIRoundButton? = null
    private var dialog: DialogJoinOrg? = null
    private var dialogOut: DialogOutOrg? = null
    /**
     * The "成员(n)" label row built on page 1, kept so a member deletion can decrement its count.
     */
    var orgAdminBean: OrgBean? = null
    /**
     * True when the user's own member row has isAdmin 1; only then may rows with isAdmin 2 be
     * deleted.
     */
    var isSuperAdmin = false
    private var countPos = 0
    /**
     * True when the user's own member row has isAdmin 1 or 2. It is recomputed on each page-1 load
     * and gates the swipe delete menu.
     */
    var selfIsAdmin = false
    override fun getLayoutResID(): Int {
        return R.layout.fragment_organization_list
    }

    override fun initView() {
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_title)
        mIvMore = findViewById(R.id.iv_more)
        mTvTitle?.text = "组织详情"
        mRefreshLayout = findViewById(R.id.refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        mRvHeader = findViewById(R.id.rv_header)
        mBtnJoin = findViewById(R.id.btn_join)
        mAdapter = OrgListAdapter(orgList)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        mRecyclerView?.setHasFixedSize(true)
        val userInfo = UserInfo.getUserInfo(activity)
        // Rebuilt for each row. A red delete item appears only when the user is an admin and the
        // row is a MemberBean that is neither the user nor isAdmin 1. For example, an isAdmin 2
        // user sees delete on plain members but not on other isAdmin 2 rows, while an isAdmin 1
        // user sees it on both.
        val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
            rightMenu.menuItems.clear()
            // The size check keeps the cast off positions that have no data row behind them.
            if (selfIsAdmin && position < mAdapter!!.data.size && mAdapter!!.data[position] is MemberBean) {
                val memberBean = mAdapter!!.data[position] as MemberBean
                if (userInfo.userid != memberBean.userId && memberBean.isAdmin != 1) {
                    if (memberBean.isAdmin == 2 && !isSuperAdmin) {
                        return@SwipeMenuCreator
                    }
                    val menuItem = SwipeMenuItem(activity)
                    menuItem.setBackgroundColor(Color.RED)
                    menuItem.setHeight(requireActivity().resources.getDimensionPixelSize(R.dimen.dimen50))
                    menuItem.setTextColor(Color.WHITE)
                    menuItem.setTextSize(16)
                    menuItem.setWidth(requireActivity().resources.getDimensionPixelSize(R.dimen.dimen75))
                    menuItem.setText(R.string.delete)
                    rightMenu.addMenuItem(menuItem)
                }
            }
        }
        // Records the row in deletePositon before asking MemberViewModel to delete it, so the
        // observer in initOther knows which row to drop.
        mRecyclerView?.setOnItemMenuClickListener { menuBridge, position ->
            // -1: the right-side swipe menu
            if (-1 == menuBridge.direction) {
                val userInfo = UserInfo.getUserInfo(activity)
                // Rows are OrgBean because MemberBean rows are added into orgList; only member
                // rows start a delete.
                val orgBean = mAdapter!!.data[position] as OrgBean
                if (orgBean is MemberBean) {
                    val memberBean = orgBean
                    deletePositon = position
                    memberViewModel.deleteOrgMember(
                        userInfo.userid,
                        memberBean.userId.toString(), orgId.toString()
                    )
                }
            }
            menuBridge.closeMenu()
        }
        // 添加菜单到RecyclerView。
        mRecyclerView?.setSwipeMenuCreator(mSwipeMenuCreator)
        mRecyclerView?.adapter = mAdapter
        // The loading layout shows until getOrgMember swaps in the empty layout or turns the empty
        // view off.
        mAdapter!!.setEmptyView(R.layout.lib_request_loading_layout, mRecyclerView)
        mHeaderAdapter = OrgHeaderListAdapter(headerList)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mRvHeader?.layoutManager = layoutManager
        mRvHeader?.adapter = mHeaderAdapter
        // Stacking from the end anchors the crumbs to the right, so the current organisation, last
        // in headerList, stays visible.
        layoutManager.stackFromEnd = true

        //设置居右
        layoutManager.scrollToPositionWithOffset(
            mAdapter!!.getItemCount() - 1,
            Int.MIN_VALUE
        )
        mIvBack?.setOnClickListener(this)
        mIvMore?.setOnClickListener(this)
        mBtnJoin?.setOnClickListener(this)
        // Load more stays off until a reply reports more data through haveMore.
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initOther() {
        super.initOther()
        initData()
        initLister()
        // On success the row at deletePositon is dropped and the "成员(n)" header is decremented in
        // place. For example, 12 becomes 11 without reloading. A failed or null result leaves the
        // list untouched. A reply is handled once: the page's view comes back (from a
        // sub-organisation) with the last reply still held.
        memberViewModel.deleteMemberObserver.observe(this,
            { data: EmptyOrgResult? ->
                if (deletePositon < 0) return@observe
                if (data == null || !data.isState) {
                    ToastUtil.show(activity, "删除失败")
                } else {
                    if (mAdapter != null && mAdapter!!.data != null) {
                        mAdapter!!.data.removeAt(deletePositon)
                    }
                    if (orgAdminBean != null) {
                        orgAdminBean!!.total--
                        orgAdminBean!!.setLabel("成员(" + orgAdminBean!!.total + ")")
                    }
                    if (mAdapter != null) {
                        mAdapter!!.notifyDataSetChanged()
                    }
                    ToastUtil.show(activity, "删除成功")
                }
                deletePositon = -1
            })
    }

    /**
     * Taps on any crumb but the last, and taps on GroupBean rows in the list, open that
     * organisation through initFragment.
     */
    private fun initLister() {
        mHeaderAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            if (adapter.data[position] is GroupBean) {
                if (position == adapter.data.size - 1) {
                    // 选择的是当前的，不做处理
                } else {
                    val groupBean = adapter.data[position] as GroupBean
                    initFragment(groupBean.id, groupBean.orgName)
                }
            }
        }
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            if (adapter.data[position] is GroupBean) {
                val groupBean = adapter.data[position] as GroupBean
                initFragment(groupBean.id, groupBean.orgName)
            }
        }
    }

    /**
     * Starts both loads independently: the crumbs fill the header and page 1 fills the list.
     */
    private fun initData() {
        userInfo = UserInfo.getUserInfo(activity)
        getOrgCrumbs()
        getOrgMember(page, false)
    }

    override fun initArgs() {
        super.initArgs()
        if (arguments != null) {
            // orgId stays 0 and orgName null when no arguments are passed.
            orgId = requireArguments().getInt("orgId")
            orgName = requireArguments().getString("orgName")
        }
    }

    private var isShowBtn = false
    private var orgId = 0
    private var orgName: String? = null
    var actionMenuList = ArrayList<String>()
    /**
     * Chains two requests: the organisation list for this page, then the member list for the same
     * page. Only the member reply reaches subscribe. Sub-organisations are collected only while
     * the page field is 1, and they are placed ahead of the members when page 1 is rebuilt.
     */
    fun getOrgMember(page: Int, isRefresh: Boolean) {
        // Sub-organisations for page 1 are gathered here and moved into the list on the main thread.
        val subOrgList: MutableList<OrgBean> = ArrayList()
        DataInvokeUtil.getYunFuTongApi()
            .getOrgList(orgId, null, page, 20)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .map { orgResult: OrgResult ->
                if (orgResult.data.meta != null) {
                    val orgBeans = orgResult.data.meta
                    if (orgBeans!!.size > 0) {
                        val orgBean = OrgBean()
                        orgBean.setLabel("子组织")
                        if (this.page == 1){
                            subOrgList.add(0, orgBean)
                            subOrgList.addAll(orgBeans)
                        }
                    }
                }
                // flatMap discards this value and only starts the member request.
                orgList
            }.flatMap {
                DataInvokeUtil.getYunFuTongApi()
                    .getOrgMember(orgId, userInfo!!.userid, page, 20)
            }
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(MemberResult::class.java))
            .subscribe({ memberResult: MemberResult? ->
                if (isRefresh) {
                    mRefreshLayout!!.finishRefresh()
                }
                mRefreshLayout!!.finishLoadMore()
                if (memberResult!!.state && memberResult.data.meta != null) {
                    if (page == 1) {
                        // Page 1 rebuilds the list from scratch; later pages keep the existing
                        // rows and append to them.
                        orgList.clear()
                        orgList.addAll(subOrgList)
                    }
                    mRefreshLayout?.setEnableLoadMore(memberResult.haveMore())
                    val memberBeans = memberResult.data.meta
                    val userInfo = UserInfo.getUserInfo(activity)
                    // Admin state and the action menu are recomputed from page 1 only. The loop
                    // stops at the user's own admin row, so the edit item comes first, and the
                    // leave item is always added last.
                    if (this@OrganizationListFragment.page == 1) {
                        selfIsAdmin = false
                        actionMenuList.clear()
                        // When isOfOrg is true the user belongs here, so the join button is hidden
                        // and the more menu is shown.
                        isShowBtn = memberResult.data.isOfOrg
                        mBtnJoin!!.visibility = if (isShowBtn) View.GONE else View.VISIBLE
                        mIvMore!!.visibility = if (isShowBtn) View.VISIBLE else View.GONE
                        for (memberBean in memberBeans!!){
                            if ((memberBean.isAdmin ==1 || memberBean.isAdmin == 2) && userInfo.userid == memberBean.userId) {
                                actionMenuList.add(resources.getString(R.string.edit))
                                selfIsAdmin = true
                                isSuperAdmin = memberBean.isAdmin == 1
                                break
                            }
                        }
                        actionMenuList.add(resources.getString(R.string.out_organization))
                    }
                    if (memberBeans != null && memberBeans.size > 0) {
                        val orgBean = OrgBean()
                        orgBean.isAdmin = selfIsAdmin
                        // Prefers the server's total over this page's count. For example, a first
                        // page of 20 members with page.total 45 labels the row "成员(45)".
                        var total = memberBeans.size
                        if (memberResult.data != null && memberResult.data.page != null) {
                            total = memberResult.data.page.total
                        }
                        orgBean.setLabel("成员($total)")
                        orgBean.total = total
                        if (this@OrganizationListFragment.page == 1){
                            orgAdminBean = orgBean;
                            orgBean.xxOrgId = orgId.toString()
                            // Appending at orgList.size puts the label row after the
                            // sub-organisation rows.
                            orgList.add( orgList.size, orgBean)
                            countPos = orgList.size
                        }
                    }
                    orgList.addAll(memberBeans!!)
                    // The empty layout appears only when there are neither sub-organisations nor
                    // members.
                    if (orgList.size == 0) {
                        mAdapter!!.setEmptyView(R.layout.empty_new, mRecyclerView)
                    } else {
                        mAdapter!!.isUseEmpty(false)
                    }
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mAdapter!!.setEmptyView(R.layout.empty_new, mRecyclerView)
                    // A failed later page is undone only if no other request has moved page in the
                    // meantime. For example, load more sets page to 3; on failure it returns to 2,
                    // and the next load more asks for 3 again.
                    if (page > 1 && this.page == page) {
                        this.page--
                    }
                }
            }) { throwable: Throwable ->
                mRefreshLayout!!.finishRefresh()
                mRefreshLayout!!.finishLoadMore()
                // Network or parse errors roll page back under the same rule as a rejected reply.
                if (page > 1 && this.page == page) {
                    this.page--
                }
                Log.e(TAG, "throwable ==== > >" + throwable.message)
            }
    }

    /**
     * Row index awaiting a delete reply, or -1 when none is pending.
     */
    var deletePositon = -1
    /**
     * Created on first use and scoped to this fragment.
     */
    val memberViewModel: MemberViewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    /**
     * Clears the crumbs before the request, so they stay empty if it fails. On success it appends
     * the whole path returned for orgId.
     */
    fun getOrgCrumbs() {
        headerList.clear()
        DataInvokeUtil.getYunFuTongApi()
            .getOrgCrumbs(orgId)
            .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ orgResult: OrgResult? ->
                if (orgResult != null && orgResult.data != null && orgResult.data.meta != null) {
                    headerList.addAll(orgResult.data!!.meta!!)
                    mHeaderAdapter!!.notifyDataSetChanged()
                }
            }) { throwable: Throwable? -> Log.e(TAG, "throwable ==== > >" + throwable!!.message) }
    }

    /**
     * Builds a new join dialog each time. Confirm requires a name, a phone of at least 11
     * characters and a popSelectType of 1 or 2 before joinOrg runs.
     */
    private fun showDialog() {
        dialog = DialogJoinOrg(activity)
        dialog!!.setCancelListener(View.OnClickListener { v: View? ->
            AutoTrackerAgent.onViewClick(v)
            dialog!!.dismiss()
        })
        dialog!!.setConfirmListener(View.OnClickListener { v: View? ->
            AutoTrackerAgent.onViewClick(v)
            if (TextUtils.isEmpty(dialog!!.etName)) {
                ToastUtil.show(activity, "请输入真实姓名")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(dialog!!.etPhone) || dialog!!.etPhone.length < 11) {
                ToastUtil.show(activity, "请输入电话")
                return@OnClickListener
            }
            if (dialog!!.popSelectType < 1 || dialog!!.popSelectType > 2) {
                ToastUtil.show(activity, "请选择政治面貌")
                return@OnClickListener
            }
            joinOrg()
        })
        dialog!!.showTipOrContent(dialog, false)
    }

    /**
     * Does nothing when the user is not logged in. On success the dialog closes; a rejected
     * application switches the dialog to its tip state.
     */
    private fun joinOrg() {
        if (userInfo!!.isLogin) {
            val map: MutableMap<String, Any> = HashMap()
            map["real_name"] = dialog!!.etName
            map["mobile"] = dialog!!.etPhone
            map["is_party_member"] = dialog!!.popSelectType
            map["user_id"] = userInfo!!.userid
            map["org_id"] = orgId
            DataInvokeUtil.getYunFuTongApi()
                .joinOrg(map)
                .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ bean: OrgResult? ->
                    if (bean!!.state) {
                        ToastUtil.show(activity, "申请成功")
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                    } else {
                        dialog!!.showTipOrContent(dialog, true)
                    }
                }) { throwable: Throwable -> Log.e(TAG, "throwable ==== > >" + throwable.message) }
        }
    }

    /**
     * Items come from actionMenuList, which page-1 loads fill. Taps are matched by title rather
     * than index because the edit item is present only for admins.
     */
    private fun showOutDialog() {
        val context = requireActivity()
        ActionSheetX.createBuilder(context, childFragmentManager)
            .setOtherButtonTitles(*actionMenuList.toTypedArray())
            .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
                override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                    if (getString(R.string.edit) == actionMenuList[index]) {
                        requireEditOrgName()
                    } else if (getString(R.string.out_organization) == actionMenuList[index]) {
                        outOrg()
                    }
                }
            }).show()
    }

    /**
     * After a successful leave it posts EventBusUtils(true, 901) to the default EventBus and
     * closes the hosting activity. A rejected reply or an error leaves the screen as it is.
     */
    private fun outOrg() {
        if (userInfo!!.isLogin) {
            DataInvokeUtil.getYunFuTongApi()
                .outOrg(userInfo!!.userid, orgId)
                .compose(TransUtils.fastJSonTransform(OrgResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ bean: OrgResult? ->
                    if (bean!!.state) {
                        ToastUtil.show(activity, "退出成功")
                        EventBus.getDefault().post(EventBusUtils(true, 901))
                        requireActivity().finish()
                    }
                }) { throwable: Throwable -> Log.e(TAG, "throwable ==== > >" + throwable.message) }
        }
    }


    override fun onClick(v: View) {
        AutoTrackerAgent.onViewClick(v)
        if (v.id == R.id.iv_back) {
            activity?.finish()
        } else if (v.id == R.id.iv_more) {
            showOutDialog()
        } else if (v.id == R.id.btn_join) {
            showDialog()
        }
    }

    /**
     * 初始化fragment
     */
    private fun initFragment(orgId: Int, tag: String?) {
        // Each organisation gets a new fragment instance that loads its own data. It is added to
        // the back stack under the organisation name, so back returns to the previous page.
        val fragment: Fragment = OrganizationListFragment()
        val b = Bundle()
        b.putInt("orgId", orgId)
        b.putString("orgName", tag)
        fragment.arguments = b
        fragmentManager!!.beginTransaction().replace(R.id.fragment_container, fragment)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Advances page before the request; getOrgMember rolls it back on failure.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getOrgMember(++page, false)
    }

    /**
     * Resetting to page 1 clears and rebuilds the whole list and the admin state.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getOrgMember(page, true)
    }

    /**
     * A successful return from AddMemberActivity refreshes the list. Any OK result carrying
     * EditResultInfo under ACTION_ATTACH_DATA is also applied as a rename.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == AddMemberActivity.REQUSETCODE) {
            mRefreshLayout?.autoRefresh()
        }
        if (resultCode == Activity.RESULT_OK) {
            val result: EditResultInfo ?= data?.getParcelableExtra(Intent.ACTION_ATTACH_DATA)
            updateResultEditName(result);
        }
    }

    /**
     * Passes orgId and orgName, as strings, to EditGroupResult.
     */
    private fun requireEditOrgName() {
        EditGroupResult(requireActivity(), orgId.toString(), orgName.toString()).createIntent()
    }

    /**
     * Renames each crumb whose id, as text, equals result.orgId and redraws only that item. It
     * then sets the same result as this activity's OK result, so the result reaches the activity
     * that started this one.
     */
    fun updateResultEditName(result: EditResultInfo?) {
        result?.let {
            mHeaderAdapter?.data?.let {
                for ((index, bean) in it.withIndex()){
                    if (bean.id.toString().equals(result.orgId)){
                        bean.orgName = result.orgName
                        mHeaderAdapter?.notifyItemChanged(index)
                    }
                }
            }
            var intent = Intent();
            intent.putExtra(Intent.ACTION_ATTACH_DATA,result)
            activity?.setResult(Activity.RESULT_OK,intent)
        }
    }

}
