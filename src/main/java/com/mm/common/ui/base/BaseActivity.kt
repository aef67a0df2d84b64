/*
 * Sets up a translucent status bar with light mode, then runs the subclass hooks in a fixed order:
 * initCommon, initViews (which forwards to initView), then initData. It registers with the event
 * bus at the end of onCreate and unregisters in onDestroy. Between those calls it keeps at most
 * one loading dialog in a nullable field, creating it on first show. In debuggable builds it
 * overlays a switch that flips the stored "private_is_open_ad" preference.
 */
package com.mm.common.ui.base

import databinding.DebugAdBinding
import util.DensityUtil
import util.ErrorReporter
import util.EventBusHelper
import util.SettingsStore
import util.StatusBarUtil
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.lhl.utils.PackageUtil
import com.mm.common.CommonApplication
import com.mm.common.R
import dialog.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    lateinit var fragmentActivity: FragmentActivity

    var loadingDialog: LoadingDialog? = null

    fun hideLoadingDialog() {
        runOnUiThread {
            // ui线程执行
            loadingDialog?.run {
                if (isShowing) dismiss()
                // Clearing the field makes the next showLoadingDialog build a fresh dialog rather
                // than reuse a dismissed one.
                loadingDialog = null
            }
        }
    }

    fun showLoadingDialog() {
        runOnUiThread {
            try {
                loadingDialog?.run {
                    if (!isShowing) show()
                } ?: run {
                    // Creation happens only while the field is null, so repeated calls reuse one
                    // dialog.
                    loadingDialog = LoadingDialog(this@BaseActivity).apply {
                        window?.setDimAmount(0f)
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            } catch (e: Exception) {
                // If creation or show throws, the field is cleared so the next call tries again.
                loadingDialog = null
                ErrorReporter.report(e.message)
            }
        }
    }

    open fun getActivityName(): String {
        return try {
            javaClass.name
        } catch (ex: Exception) {
            "BaseActivity"
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the framework restores no saved view or
        // fragment state.
        super.onCreate(null)
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this, true)
        fragmentActivity = this
        initCommon()
        initViews()
        initData()
        EventBusHelper.register(this)
        ErrorReporter.report(getActivityName())
        val sp = SettingsStore.instance()
        // The ad flag is on unless the debug switch has turned it off.
        sp.putBoolean("private_is_open_ad", sp.getBooleanOrDefault("private_is_open_ad", true))
        // Runs after the flag has been written back, so its getBoolean reads a value that is
        // stored.
        addDebugAdSwitch()
    }

    // Debug builds only: overlay a switch that toggles the ad preference
    fun addDebugAdSwitch() {
        if (PackageUtil.isApkInDebug(this)) {
            val vb = DebugAdBinding.inflate(LayoutInflater.from(this), null, false)
            // The listener captures isOpen and updates it on each click, keeping the label and the
            // stored value in step.
            var isOpen = SettingsStore.instance().getBoolean("private_is_open_ad")
            vb.adText.text = getString(R.string.private_is_open_ad, if (isOpen) "开" else "关")
            vb.adSwitch.setOnClickListener {
                isOpen = !isOpen
                SettingsStore.instance().putBoolean("private_is_open_ad", isOpen)
                vb.adText.text = getString(R.string.private_is_open_ad, if (isOpen) "开" else "关")
            }
            val llp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
            // For example, 100dp becomes 200px at a density of 2.
            llp.topMargin = DensityUtil.dp2px(CommonApplication.application.getContext(), 100f)
            addContentView(vb.root, llp)
        }
    }

    open fun initViews() = initView()

    open fun initView() {}

    abstract fun initData()

    fun initCommon() {}

    public override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in onCreate.
        EventBusHelper.unregister(this)
    }
}
