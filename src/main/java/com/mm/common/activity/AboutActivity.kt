package com.mm.common.activity

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.mm.common.R
import com.mm.common.ui.base.BaseActivity

class AboutActivity : BaseActivity() {

    override fun initViews() {
        setContentView(TextView(this).apply {
            setPadding(48, 160, 48, 48)
            text = "${getString(R.string.app_name)}\n${AppUtils.getAppVersionName()}"
        })
    }

    override fun initData() {
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(AboutActivity::class.java)
        }
    }
}
