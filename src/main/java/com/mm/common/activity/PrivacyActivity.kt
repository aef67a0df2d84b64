package com.mm.common.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.mm.common.R
import com.mm.common.ui.base.BaseActivity

/** A local page for the privacy policy (type 0) or the user agreement (type 1). */
class PrivacyActivity : BaseActivity() {

    override fun initViews() {
        val document = getString(if (intent.getIntExtra("type", 0) == 1) R.string.user_protocol else R.string.privacy_policy)
        setContentView(TextView(this).apply {
            setPadding(48, 160, 48, 48)
            text = "${getString(R.string.app_name)} $document"
        })
    }

    override fun initData() {
    }

    companion object {
        fun start(type: Int, activity: Activity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java).putExtra("type", type))
        }
    }
}
