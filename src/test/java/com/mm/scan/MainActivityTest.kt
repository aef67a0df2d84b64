/*
 * Launches the app through launchApp() and checks that bottom navigation switches the
 * NavHostFragment's primary fragment from HomeFragment to MineFragment and back again.
 */
package com.mm.scan

import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.scan.activity.MainActivity
import com.mm.scan.fragment.HomeFragment
import com.mm.scan.fragment.MineFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsFromTheManifestAndSwitchesTabs() {
        // The cast fails if the activity launchApp() starts is not MainActivity.
        val activity = launchApp().get() as MainActivity
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)

        // Setting selectedItemId triggers the same selection handling as a tap on that item.
        // idle() runs before each check of the primary fragment.
        nav.selectedItemId = R.id.mine_fragment
        idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MineFragment)

        nav.selectedItemId = R.id.home_fragment
        idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)
    }
}
