/*
 * Hosts the main screen, where a BottomNavigationView is bound to the NavController of the
 * nav_host_fragment container so each tab selection navigates inside that host. initView performs
 * the navigation setup and initData calls MainInitializer.initialize(). start() opens the page
 * through ActivityUtils without any extras.
 */
package com.mm.scan.activity

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.blankj.utilcode.util.ActivityUtils
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.R
import databinding.ActivityMainBinding
import utils.MainInitializer

class MainActivity : BaseActivity() {

    // 调用绑定类的静态方法创建视图绑定，并设为页面内容
    private val binding by lazy {
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }

    /**
     * Assigned only in setupBottomNavigation, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navHostFragment: NavHostFragment

    override fun initView() {
        setupBottomNavigation()
    }



    override fun initData() {
        MainInitializer.initialize()
    }

    /**
     * 设置底部导航栏与NavController的绑定
     */
    private fun setupBottomNavigation() {

        // A null tint list keeps each icon drawable's own colours, and a null item background
        // removes the default per-item background.
        binding.bottomNavigationView.itemIconTintList = null
        binding.bottomNavigationView.itemBackground = null

        // The container must hold a NavHostFragment, otherwise this cast throws.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // 将BottomNavigationView与NavController绑定
        binding.bottomNavigationView.setupWithNavController(navController)

        // 设置图标大小
        binding.bottomNavigationView.itemIconSize =
            resources.getDimensionPixelSize(R.dimen.bottom_nav_icon_size)
    }


    companion object {
        fun start() {
            ActivityUtils.startActivity(MainActivity::class.java)
        }
    }

}
