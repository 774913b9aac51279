/*
 * Location-picker screen that only builds its UI once the device's location service is on and
 * location permission is available. onCreate runs checkLocationService; if GPS is off, a dialog
 * either finishes the screen or sends the user to system location settings, and onActivityResult
 * repeats the check on return. checkPermission goes straight to initView below Android M or when
 * fine location is already granted; otherwise the request result arrives in
 * onRequestPermissionsResult, where a denial shows a dialog kept in `dialog` so onResume can
 * re-check once the user comes back from the permission page. initView wires the state view, the
 * refresh layouts, the list and a search overlay that showSearch and closeSearch toggle.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.PermissionPageUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout

class BaoLiaoLocationActivity : BaseBackActivity(){
    private lateinit var recyclerView: RecyclerView
    private var xSmartRefreshLayout: XSmartRefreshLayout? = null
    private var checkPosition = 0

    /**
     * Reset to 0 by pull-to-refresh and raised by one on each load-more.
     */
    private var loadIndex = 0
    private var searchEdit: EditTextWithDel? = null
    private lateinit var searchRecyclerView: RecyclerView
    private var showSearchView: View? = null
    private var viewCancel: TextView? = null
    private var searchContent: View? = null
    private var searchXSmartRefreshLayout: XSmartRefreshLayout? = null
    var searchType = true
    private var keyWord = ""
    private var isSearch = false
    /**
     * Holds the permission-denied dialog; onResume treats a non-null but no longer showing dialog
     * as the user having returned from it.
     */
    var dialog: AlertDialog? = null
    private var permissionPageUtils: PermissionPageUtils? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_bao_liao_location
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the location check because the denied-permission dialog's confirm button
        // uses it to open the permission page.
        permissionPageUtils = PermissionPageUtils(this)
        checkLocationService()
    }

    private fun checkLocationService() {
        if (isLocationEnabled) {
            checkPermission()
        } else {
            // Declared before the builder so the button lambdas can refer to it; it receives the
            // dialog that show() returns.
            var pdialog: AlertDialog? = null
            pdialog = AlertDialog.Builder(this)
                .setTitle("您没有定位权限，请到设置中开启！")
                .setNegativeButton("取消") { _, _ ->
                    pdialog?.dismiss()
                    // Cancelling leaves the screen, since nothing below works without the location
                    // service.
                    finish()
                }
                .setPositiveButton("确定") { _, _ ->
                    pdialog?.dismiss()
                    // 打开系统定位设置，返回后在onActivityResult中重新检查
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 12360)
                }
                .show()
        }
    }

    /**
     * Re-evaluated through Utility.isOPenGPS on every read, so each check sees the current GPS
     * state.
     */
    val isLocationEnabled: Boolean
        get() = Utility.isOPenGPS(this)

    private fun checkPermission() {
        // Below Android M, location permission is granted at install time, so the UI is built
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                // Both callbacks do nothing, so on this path initView is reached only through
                // onRequestPermissionsResult or a later re-check from onResume.
                PermissionUtil.getLocation(this, object : ILocation {
                    override fun onLocation(location: Location) {

                    }

                    override fun onFail() {

                    }

                })
            } else {
                initView()
            }
        } else {
            initView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing dialog before re-checking stops the same dismissed dialog from triggering
        // another check on the next resume; a dialog still showing means the user has not chosen
        // yet.
        if (dialog != null) {
            if (!dialog!!.isShowing) {
                dialog = null
                checkPermission()
            }
        }
    }

    fun initView() {
        setTitle(getString(R.string.loaction))
        loadingView=Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        // A tap retries only when the state is not already "loading", so repeated taps don't start
        // overlapping location requests.
        loadingView.setOnClickListener{
            if(!((currentState)=="loading")){
                showStateView("loading",false)
                initDefaultList()
            }
        }
        xSmartRefreshLayout = findViewById(R.id.x_smart_refresh_layout)
        xSmartRefreshLayout?.setEnableRefresh(true)
        xSmartRefreshLayout?.setEnableLoadMore(true)
        // Refresh and load-more only adjust loadIndex and finish at once; neither reloads the
        // list.
        xSmartRefreshLayout?.setOnRefreshListener {
            loadIndex = 0
            it.finishRefresh()
        }
        xSmartRefreshLayout?.setOnLoadMoreListener {
            loadIndex++
            it.finishLoadMore()
        }
        recyclerView = findViewById(R.id.location_recycler_view)

        recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        initDefaultList()


        viewCancel = findViewById(R.id.cancel)
        viewCancel?.setTextColor(DefaultBgUtil.getTintColor(this))
        viewCancel?.setOnClickListener(View.OnClickListener { closeSearch() })

        // The "more" text acts as the confirm button; taps are routed to moreClicked.
        mMoreText.visibility = View.VISIBLE
        setMoreText("确认")
        initSearchView()
    }

    fun initDefaultList() {
        // A new location is requested only when none is cached globally; a failure switches the
        // state view to "noContent". Once a location is known the loading ends: no places are
        // listed near it, so the view shows "noContent" as well.
        if(AppFactoryGlobalConfig.location == null) {
            PermissionUtil.getLocation(this, object : ILocation {
                override fun onLocation(location: Location) {
                    showStateView("noContent",false)
                }

                override fun onFail() {
                    showStateView("noContent",false)
                }

            })
        } else {
            showStateView("noContent",false)
        }


    }

    /**
     * Request code 12360 matches the settings launch in checkLocationService; the result code is
     * ignored and the GPS state is checked again, so a user who left it off sees the dialog again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode==12360){
            checkLocationService()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12359) { //通过请求码区分是哪个权限返回的值
            // An empty grantResults, as when the request is interrupted, is handled the same as a
            // denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "USER NO LOCATION Permission")
                dialog = AlertDialog.Builder(this)
                    .setTitle("您没有定位权限，请到设置中开启！")
                    .setNegativeButton("取消",
                        DialogInterface.OnClickListener { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                            finish()
                        }
                    )
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface?.dismiss()

                        if (permissionPageUtils != null) {
                            permissionPageUtils!!.jumpPermissionPage()
                        }
                    })
                    .create()
                if (dialog != null)
                    dialog!!.show()
            } else { //用户同意了权限
                initView()
            }
        }
    }

    /**
     * 右侧按钮被点击
     */
    override fun moreClicked() {


        val intent = Intent()
        // Confirm simply closes the screen.
        finish()
    }

    private fun initSearchView() {
        searchXSmartRefreshLayout = findViewById(R.id.search_x_smart_refresh_layout)
        searchXSmartRefreshLayout?.setEnableRefresh(true)
        searchXSmartRefreshLayout?.setEnableLoadMore(true)
        searchXSmartRefreshLayout?.setOnRefreshListener { it.finishRefresh() }
        searchXSmartRefreshLayout?.setOnLoadMoreListener { it.finishLoadMore() }
        searchRecyclerView = findViewById(R.id.search_location_recycler_view)

        searchRecyclerView.setLayoutManager(
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        )
        searchEdit = findViewById(R.id.searchText)
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A search fires only for non-empty text once a location is cached globally;
                // typing before a location is known does nothing.
                if (!TextUtils.isEmpty(searchEdit?.text.toString()) &&
                    AppFactoryGlobalConfig.location != null
                ) {
                    sugSearch(searchEdit?.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.d(TAG, "beforeTextChanged")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.d(TAG, "onTextChanged")
            }
        })
        showSearchView = findViewById(R.id.linear_search_box)
        searchContent = findViewById(R.id.search_mask_view)
        showSearchView?.setOnClickListener(View.OnClickListener { showSearch() })
    }



    /**
     * The entry box is made INVISIBLE rather than GONE so the layout keeps its space, and focus
     * moves to searchEdit before the keyboard is requested, because showKeyBoard only acts when
     * some view has focus.
     */
    private fun showSearch() {
        if (searchContent != null) {
            searchContent?.setVisibility(View.VISIBLE)
        }
        if (showSearchView != null) {
            showSearchView?.setVisibility(View.INVISIBLE)
        }
        if (searchEdit != null) {
            searchEdit?.requestFocus()
        }
        showKeyBoard()
    }

    /**
     * Hides the keyboard from whichever view has focus; without a focused view or window token
     * nothing happens.
     */
    private fun hintKeyBoard() {
        val imm: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus()!!.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus()!!.getWindowToken(), 0)
            }
        }
    }

    private fun showKeyBoard() {
        val imm: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus()!!.getWindowToken() != null) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    /**
     * Undoes showSearch; clearing the text fires afterTextChanged, but the empty text stops it
     * from starting a search.
     */
    fun closeSearch() {
        if (searchContent !=  null) {
            searchContent?.setVisibility(View.GONE)
        }
        if (showSearchView !=  null) {
            showSearchView?.setVisibility(View.VISIBLE)
        }
        if (searchEdit !=  null) {
            searchEdit?.setText("")
        }
        hintKeyBoard()
    }

    fun sugSearch(keyWord: String) {
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }
}
