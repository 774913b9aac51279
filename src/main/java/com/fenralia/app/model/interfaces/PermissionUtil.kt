/*
 * Groups runtime permission requests, the dialogs and popups shown after a denial, and location
 * and GPS helpers in one singleton. invokeStartPermission requests permissions through
 * RxPermissions and drives an IPermissionsAction, retrying while a rationale can still be shown.
 * The invoke*Permission wrappers pass a permission array and an MMKV key to invokePermission,
 * which may ask first with a tip dialog and reports through IPermissionsAgree. The first permanent
 * denial for a key is only recorded in MMKV, and later ones open the settings popup.
 * showPermissionPop and showGPSPop share buildPopupWindow and the pop_permission_chose layout.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.utils.AppLocationUtils
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV

import permissions.dispatcher.PermissionUtils

object PermissionUtil {

    /**
     * Requests the permissions and calls afterCreateView, then initView, on the action once the
     * must permissions are held. With containNormal true the request covers both arrays, so 2 must
     * and 3 normal permissions give a 5-slot array. The retry passes false, so only the must
     * permissions are asked for again.
     */
    fun invokeStartPermission(context: FragmentActivity, action: IPermissionsAction, containNormal: Boolean) {
        val permissionsStr: Array<String>
        if (containNormal) {
            // The empty strings only size the array. Both arraycopy calls overwrite every slot,
            // with the must permissions first and the normal ones after them.
            permissionsStr = Array(action.mustPermissions.size + action.normalPermissions.size) { "" }
            System.arraycopy(action.mustPermissions, 0, permissionsStr, 0, action.mustPermissions.size)
            System.arraycopy(action.normalPermissions, 0, permissionsStr, action.mustPermissions.size, action.normalPermissions.size)
        } else {
            permissionsStr = action.mustPermissions
        }
        // request emits one Boolean, which is true only when every listed permission is granted.
        RxPermissions(context)
            .request(*permissionsStr)
            .subscribe { granted ->
                if (granted) {//申请成功
                    action.afterCreateView()
                    action.initView()
                } else {
                    // A false result can mean that only normal permissions were refused, so the
                    // core set is checked on its own. A refused normal permission does not block
                    // the action.
                    if (PermissionUtils.hasSelfPermissions(context, *action.mustPermissions)) {//判断核心权限
                        action.afterCreateView()
                        action.initView()
                    } else {
                        //用户拒绝过这个权限了（只针对单个权限），应该提示用户，为什么需要这个权限。
                        if (PermissionUtils.shouldShowRequestPermissionRationale(context as Activity?, *action.mustPermissions)) {
                            invokeStartPermission(context, action, false)
                        } else {
                            // Otherwise the denial is treated as permanent. Both buttons report
                            // someOnePermissionDenied, and the positive button calls
                            // Utility.getAppDetailSettingIntent first. The dialog cannot be
                            // cancelled, so one of the two buttons has to be chosen.
                            AlertDialog.Builder(context)
                                .setPositiveButton(R.string.button_allow) { _, _ ->
                                    Utility.getAppDetailSettingIntent(context)
                                    action.someOnePermissionDenied()
                                }
                                .setNegativeButton(R.string.button_deny) { _, _ -> action.someOnePermissionDenied() }
                                .setCancelable(false)
                                .setTitle(R.string.help)
                                .setMessage(R.string.note_give_permission)
                                .show()
                        }//说明权限被永久拒绝了。需要去设置中打开
                    }
                }
            }
    }

    /**
     * This is the path shared by the single-purpose wrappers. A null context does nothing. If
     * every permission is already held, only hasPermissions is called and no request is made. A
     * non-empty tips string first shows a confirm dialog and requests only on confirm, while
     * cancel just dismisses with no callback. Empty tips request at once.
     */
    private fun invokePermission(
        context: FragmentActivity?,
        permissions: Array<String>,
        permissionsKey: String,
        tips: String,
        call: IPermissionsAgree? = null,
        setCall: GoSettingListener? = null
    ) {
        if (context == null) {
            return
        }
        if (PermissionUtils.hasSelfPermissions(context, *permissions)) {//判断核心权限
            call?.hasPermissions()
        } else {
            if (!TextUtils.isEmpty(tips)) {
                val dialog: AlertDialog = AlertDialog.Builder(context)
                    .setTitle("权限申请提醒")
                    .setMessage(tips)
                    .setNegativeButton("取消") { dialog, which ->
                        dialog?.dismiss()
                    }
                    .setPositiveButton("确认") { dialog, which ->
                        RxPermissions(context)
                            .requestEachCombined(*permissions)
                            .subscribe { data ->
                                //申请成功
                                if (data.granted) {
                                    call?.onAgree()
                                } else if (data.shouldShowRequestPermissionRationale) {
                                    //拒绝了权限
                                    call?.onRefuse()
                                } else {
                                    //拒绝了权限，并且选择了禁止
                                    if (MMKV.defaultMMKV()
                                            .getBoolean(permissionsKey, true)
                                    ) {
                                        // The stored flag defaults to true, so the first permanent
                                        // denial for this key only clears it and shows nothing.
                                        // Every later one shows the settings popup. Camera and
                                        // take-photo both use PERMISSION_CAMERA_FIRST_TIME, so
                                        // either one's first denial clears the flag for both.
                                        MMKV.defaultMMKV()
                                            .putBoolean(permissionsKey, false)
                                    } else {
                                        val resources =
                                            context.resources
                                        val introduceStr =
                                            resources.getString(R.string.note_give_permission)
                                        showPermissionPop(context, "权限未开启", introduceStr, setCall)
                                    }
                                }
                            }
                        // The dialog is dismissed right after subscribing, and the result arrives
                        // later through the subscription.
                        dialog?.dismiss()
                    }.create()
                dialog.show()
            } else {
                // requestEachCombined folds all results into one Permission. It is granted only if
                // all are granted, and it has shouldShowRequestPermissionRationale set if any
                // refused permission can still show a rationale.
                RxPermissions(context)
                    .requestEachCombined(*permissions)
                    .subscribe { data ->
                        //申请成功
                        if (data.granted) {
                            call?.onAgree()
                        }
                        //拒绝了权限
                        else if (data.shouldShowRequestPermissionRationale) {
                            call?.onRefuse()
                        } else {
                            //拒绝了权限，并且选择了禁止
                            if (MMKV.defaultMMKV()
                                    .getBoolean(permissionsKey, true)
                            ) {
                                // The same first-denial rule as the confirm path applies: the flag
                                // is cleared and nothing is shown this time.
                                MMKV.defaultMMKV().putBoolean(permissionsKey, false)
                            } else {
                                val resources =
                                    context.resources
                                val introduceStr = resources.getString(R.string.note_give_permission)
                                showPermissionPop(context, "权限未开启", introduceStr, setCall)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Combines the three location permissions, the storage pair and READ_PHONE_STATE in one array.
     */
    val splashNormalPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Uses takePhotoPermissions, which is declared further down. Object properties are initialised
     * before any method of the object can run, so the array is already filled.
     */
    fun invokeTakePhotoPermission(context: FragmentActivity?, tips: String, call: IPermissionsAgree? = null) {
        invokePermission(context, takePhotoPermissions, "PERMISSION_CAMERA_FIRST_TIME", tips, call)
    }

    fun invokeRecordPermission(context: FragmentActivity?, call: IPermissionsAgree? = null) {
        val permissions = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        // Empty tips mean the record permission is requested at once, without a confirm dialog.
        invokePermission(context, permissions, "PERMISSION_RECORD_FIRST_TIME", "", call)
    }


    fun invokeCameraPermission(context: FragmentActivity?, tips: String, call: IPermissionsAgree? = null) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA
        )
        invokePermission(context, permissions, "PERMISSION_CAMERA_FIRST_TIME", tips, call)
    }

    val ugcPermissions =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )

    fun invokeUGCPermission(context: FragmentActivity?, call: IPermissionsAgree? = null) {
        // With no tips, the storage, audio and camera permissions are requested together at once.
        invokePermission(context, ugcPermissions, "PERMISSION_UGC_FIRST_TIME", "", call)
    }

    val locationPermissions =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )


    val storagePermissions =
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )


    val takePhotoPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    fun invokeStoragePermission(context: FragmentActivity?, tips: String, call: IPermissionsAgree? = null) {
        invokePermission(context, storagePermissions, "PERMISSION_STORAGE_FIRST_TIME", tips, call)
    }

    fun invokeLocationPermission(context: FragmentActivity?, tips: String, call: IPermissionsAgree? = null) {
        // Passed as setCall, so the settings popup's set button calls onSetPermission before
        // Utility.getAppDetailSettingIntent.
        val setCall = object : GoSettingListener {
            override fun onSetPermission() {
            }
        }
        // Only the location path passes a GoSettingListener. The other wrappers leave setCall
        // null, so their popup skips that call.
        invokePermission(context, locationPermissions, "PERMISSION_LOCATION_FIRST_TIME", tips, call, setCall)
    }

    /**
     * Shows pop_permission_chose centred on screen. tx_think only closes it, while tx_set closes
     * it, calls the listener and then Utility.getAppDetailSettingIntent.
     */
    fun showPermissionPop(context: Context, title: String, content: String, call: GoSettingListener? = null) {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.pop_permission_chose, null)
        // The window is already showing when the texts below are set, so they are filled in on the
        // visible views.
        val window = buildPopupWindow(context, contentView)
        val txTitle = contentView.findViewById<TextView>(R.id.tx_title)
        txTitle.text = title
        val txContent = contentView.findViewById<TextView>(R.id.tx_content)
        txContent.text = content
        val txThink = contentView.findViewById<View>(R.id.tx_think)
        txThink.setOnClickListener { v: View ->
            AutoTrackerAgent.onViewClick(v)
            window.dismiss()
        }
        val txSet = contentView.findViewById<View>(R.id.tx_set)
        txSet.setOnClickListener { v: View ->
            AutoTrackerAgent.onViewClick(v)
            window.dismiss()
            call?.onSetPermission()
            Utility.getAppDetailSettingIntent(context)
        }
    }


    /**
     * Creates and shows a full-width popup at the centre. An alphaValue other than 1 dims the
     * activity while the popup is shown, and the overridden dismiss restores alpha 1 and then
     * calls dismissListener. With the default 1.0, neither alpha call runs.
     */
    private fun buildPopupWindow(context: Context, contentView: View, alphaValue: Float = 1.0f, dismissListener: PopupWindow.OnDismissListener? = null): PopupWindow {
        // 关闭时恢复窗口透明度并通知监听
        val window = object : PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            override fun dismiss() {
                super.dismiss()
                if (alphaValue != 1.0f) {
                    alpha(context, 1.0f)
                }
                dismissListener?.onDismiss()
            }
        }
        // A context that is not an Activity has no decor view, so the content view itself serves
        // as the anchor.
        window.showAtLocation((context as? Activity)?.window?.decorView ?: contentView, Gravity.CENTER, 0, 0)
        if (alphaValue != 1.0f) {
            alpha(context, alphaValue)
        }
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.setBackgroundDrawable(ColorDrawable())
        return window
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. Contexts that are not
     * activities are left unchanged. buildPopupWindow uses this to dim the window and, on dismiss,
     * passes 1.0 to restore it.
     */
    fun alpha(context: Context, alpha: Float) {
        if (context is Activity) {
            val activity = context
            val lp = activity.window.attributes
            lp.alpha = alpha
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window.attributes = lp
        }
    }


    /**
     * Starts an AppLocationUtils lookup. On success, the location and address are stored in
     * AppFactoryGlobalConfig before the callback runs, so even a null call still updates them.
     * Both outcomes dispose of the helper before calling back.
     */
    fun getLocation(context: Context, call: ILocation?) {
        val appLocationUtils = AppLocationUtils(context)
        appLocationUtils.start(context, object : AppLocationUtils.AppLocationListener {
            override fun getLocationSuccess(locationModel: AppLocationUtils.LocationModel) {
                AppFactoryGlobalConfig.location = locationModel.location
                AppFactoryGlobalConfig.locationAddress = locationModel.address
                appLocationUtils.dispose()
                call?.onLocation(locationModel.location)
            }

            override fun getLocationFailed() {
                appLocationUtils.dispose()
                call?.onFail()
            }
        })
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, not only GPS.
     */
    fun isGpsEnabled(context: Context): Boolean { // 判断GPS是否打开
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * Same popup as showPermissionPop, but tx_set opens the location settings through gotoSetGPS
     * and has no listener.
     */
    fun showGPSPop(context: Context, title: String, content: String) {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.pop_permission_chose, null)
        val window = buildPopupWindow(context, contentView)
        val txTitle = contentView.findViewById<TextView>(R.id.tx_title)
        txTitle.text = title
        val txContent = contentView.findViewById<TextView>(R.id.tx_content)
        txContent.text = content
        contentView.findViewById<View>(R.id.tx_think).setOnClickListener { v: View ->
            AutoTrackerAgent.onViewClick(v)
            window.dismiss()
        }
        contentView.findViewById<View>(R.id.tx_set).setOnClickListener { v: View ->
            AutoTrackerAgent.onViewClick(v)
            window.dismiss()
            gotoSetGPS(context)
        }
    }

    /**
     * 跳转到手机的定位系统设置页面
     */
    fun gotoSetGPS(context: Context) {
        // 转到手机设置界面，用户设置GPS
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        // NEW_TASK allows the start from a context that is not an Activity, such as the
        // application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK // 设置任务栈
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no activity handles the location settings action, the general settings screen is
            // tried instead. A failure there is not caught.
            intent.action = Settings.ACTION_SETTINGS
            context.startActivity(intent)
        }
    }
}
