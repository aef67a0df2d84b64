/*
 * Shows the bottom bar and places a new MineFragment into the content_fragment container when the
 * view is set up.
 */
package com.mm.scan.activity

import android.view.View
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.R
import com.mm.scan.fragment.MineFragment
import databinding.ActivityMineBinding

class MineActivity : BaseActivity() {

  // 调用绑定类的静态方法创建视图绑定，并设为页面内容
  private val binding by lazy {
    val binding = ActivityMineBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding
  }

  override fun initView() {
    binding.bottomBar.visibility = View.VISIBLE

    // commitAllowingStateLoss commits even after the state has been saved, in which case the add
    // is not restored later.
    supportFragmentManager.beginTransaction()
      .add(R.id.content_fragment, MineFragment())
      .commitAllowingStateLoss()
  }

  override fun initData() {
  }

  companion object {

  }

}
