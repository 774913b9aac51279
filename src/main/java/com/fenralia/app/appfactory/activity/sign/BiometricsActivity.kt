/*
 * Lets the user turn on app locking through system credentials and choose fingerprint and/or
 * system password as the unlock method, keeping the choices in the AppConfig flags useSysLock,
 * useFinger and usePsw. onCreate binds the views and sends every click to onClick. onResume
 * redraws the two "start"/"none" options from useSysLock. updateStart and updateNone select one
 * option and adjust the flags; updateStart(true) then calls refresh to sync the switches.
 * checkAllClose falls back to "none" once both switches are off. Fingerprint support is queried
 * from SystemFingerUnLock on each use, never cached.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.SystemFingerUnLock
import com.fenralia.app.assembly.util.SystemPassWordUnLock
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

class BiometricsActivity : BaseBackActivity(), View.OnClickListener {

    lateinit var appConfig: AppConfig
    lateinit var passWordUnLock: SystemPassWordUnLock
    lateinit var fingerUnlockLayout: View
    lateinit var pswUnlockLayout: View
    lateinit var chooseUnLockWay: View
    lateinit var fingerNote: View
    lateinit var bottomChooseView: View
    lateinit var unnessary: ImageView
    lateinit var startApp: ImageView
    lateinit var none: RadioButton
    lateinit var start: RadioButton
    lateinit var fingerLockSwitch: Switch
    lateinit var pswLockSwitch: Switch
    /**
     * Branches by view id; each ImageView/RadioButton pair shares one branch, so tapping either
     * acts as the same choice.
     */
    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        val id = v?.getId()
        if (id == R.id.unnessary || id == R.id.none) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        } else if (id == R.id.startApp || id == R.id.start) {
            if (SystemFingerUnLock.instance(this@BiometricsActivity).hasFingerHard()) {
                if (SystemFingerUnLock.instance(this@BiometricsActivity).hasFingerInput()) {
                    appConfig.useFinger = true
                    fingerLockSwitch.setChecked(true)
                } else {
                    // Example: hardware present, no enrolled finger, password set, so usePsw
                    // becomes true while useFinger is left as it was.
                    if (passWordUnLock.havSetPsw()) {
                        appConfig.usePsw = true
                        pswLockSwitch.setChecked(true)
                    } else {
                        ToastUtil.showCustomView(
                            this@BiometricsActivity,
                            "请先录入指纹或设置系统解锁密码"
                        )
                        updateStart(false)
                        updateNone(true)
                        return
                    }
                }
            } else {
                if (passWordUnLock.havSetPsw()) {
                    appConfig.usePsw = true
                    pswLockSwitch.setChecked(true)
                } else {
                    ToastUtil.showCustomView(
                        this@BiometricsActivity,
                        "请先设置系统解锁密码"
                    )
                    updateStart(false)
                    updateNone(true)
                    return
                }
            }
            // updateStart(true) sets useSysLock and calls refresh, which redraws the switches from
            // the flags set just above; updateNone(false) leaves the flags alone.
            updateStart(true)
            updateNone(false)
            bottomChooseView.visibility = View.VISIBLE
        } else if (id == R.id.pswLockSwitch) {
            if (passWordUnLock.havSetPsw()) {
                // The new state is derived from the stored flag rather than the switch's own
                // toggle, keeping flag and switch equal: usePsw false becomes true and the switch
                // is checked.
                val checked: Boolean = !appConfig.usePsw
                appConfig.usePsw = checked
                pswLockSwitch.setChecked(checked)
                // Turning off the last enabled method drops back to "none", which clears all three
                // flags and hides the bottom panel.
                checkAllClose()
            } else {
                ToastUtil.showCustomView(
                    this@BiometricsActivity,
                    "请先设置系统解锁密码"
                )
                pswLockSwitch.setChecked(false)
                appConfig.usePsw = false
                checkAllClose()
                return
            }
        } else if (id == R.id.fingerLockSwitch) {
            if (SystemFingerUnLock.instance(this@BiometricsActivity).hasFingerHard()) {
                if (SystemFingerUnLock.instance(this@BiometricsActivity).hasFingerInput()) {
                    val checked: Boolean = !appConfig.useFinger
                    appConfig.useFinger = checked
                    fingerLockSwitch.setChecked(checked)
                    checkAllClose()
                } else {
                    ToastUtil.showCustomView(
                        this@BiometricsActivity,
                        "请先录入指纹"
                    )
                    fingerLockSwitch.setChecked(false)
                    appConfig.useFinger = false
                    return
                }
            } else {
                // Without fingerprint hardware the switch is forced off but useFinger is not
                // written here.
                fingerLockSwitch.setChecked(false)
                checkAllClose()
                Log.w(TAG, "hardware not support ")
                ToastUtil.showCustomView(this@BiometricsActivity, "硬件不支持")
                return
            }
        }
    }

    /**
     * Reads the switches' displayed state, not the AppConfig flags.
     */
    fun checkAllClose() {
        if (!pswLockSwitch.isChecked() && !fingerLockSwitch.isChecked()) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        }
    }

    /**
     * With false only the view selection is cleared; flags are cleared by updateNone(true), so
     * callers pair the two.
     */
    fun updateStart(check: Boolean) {
        startApp.isSelected = check
        start.isSelected = check
        start.setChecked(check)
        if (check) {
            appConfig.useSysLock = true
            refresh()
        }
    }

    /**
     * With true all three flags are cleared; with false no flag changes.
     */
    fun updateNone(check: Boolean) {
        unnessary.isSelected = check
        none.isSelected = check
        none.setChecked(check)
        if (check) {
            appConfig.useFinger = false
            appConfig.usePsw = false
            appConfig.useSysLock = false
        }
    }

    override fun setRootViewBackground() {}
    override fun getLayoutResID(): Int {
        return R.layout.biometrics_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any listener is attached, since onClick, onResume and refresh all read
        // it.
        appConfig = AppConfig(this)
        passWordUnLock = SystemPassWordUnLock(this)
        fingerUnlockLayout = findViewById(R.id.fingerUnlockLayout)
        pswUnlockLayout = findViewById(R.id.pswUnlockLayout)
        chooseUnLockWay = findViewById(R.id.chooseUnLockWay)
        fingerNote = findViewById(R.id.fingerNote)
        unnessary = findViewById(R.id.unnessary)
        startApp = findViewById(R.id.startApp)
        none = findViewById(R.id.none)
        start = findViewById(R.id.start)
        fingerLockSwitch = findViewById(R.id.fingerLockSwitch)
        pswLockSwitch = findViewById(R.id.pswLockSwitch)
        // Both switches and both option pairs route to onClick, so each id needs a branch there.
        pswLockSwitch.setOnClickListener(this)
        fingerLockSwitch.setOnClickListener(this)
        bottomChooseView = findViewById(R.id.bottomChooseView)
        this.setTitle("生物识别")
        start.setOnClickListener(this)
        startApp.setOnClickListener(this)
        unnessary.setOnClickListener(this)
        none.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)
        // Rebuilt from the stored flag on every resume, so refresh re-runs the hardware and
        // enrollment checks each time the screen returns.
        if (!appConfig.useSysLock) {
            updateStart(false)
            updateNone(true)
            bottomChooseView.visibility = View.GONE
        } else {
            updateStart(true)
            updateNone(false)
            bottomChooseView.visibility = View.VISIBLE
        }
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    /**
     * The fingerprint switch shows useFinger only when hardware exists and a finger is enrolled,
     * otherwise it is off; the password switch mirrors usePsw without checking havSetPsw.
     */
    fun refresh() {
        if (SystemFingerUnLock.instance(this).hasFingerHard()) {
            if (SystemFingerUnLock.instance(this).hasFingerInput()) {
                fingerLockSwitch.setChecked(appConfig.useFinger)
            } else {
                fingerLockSwitch.setChecked(false)
            }
        } else {
            fingerLockSwitch.setChecked(false)
        }
        pswLockSwitch.setChecked(appConfig.usePsw)
    }
}
