package com.mm.common.ui.widgets

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.CustomTabIndicatorInterpolator
import com.mm.common.R
import com.mm.common.ui.base.BaseActivity
import constant.FunctionType
import indicator.SineTabIndicator

/** Base of the camera screen: document scanning (mode ONE) offers single and multi page tabs. */
abstract class BaseTabLayout : BaseActivity() {

    abstract override fun initView()

    abstract fun onCameraReady()

    abstract fun onTabSelected(tabIndex: Int)

    fun setupTabLayout(tabLayout: TabLayout, mode: Int) {
        if (mode != FunctionType.ONE_CODE.code) return
        tabLayout.addTab(tabLayout.newTab().setText(R.string.single_page))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.multi_page))
        CustomTabIndicatorInterpolator.install(tabLayout, SineTabIndicator())
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = this@BaseTabLayout.onTabSelected(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
