/*
 * Sets the status bar through system UI flags: one call lets content draw under a transparent bar,
 * another switches the bar's icons to dark or light. setTransparent and setLightStatusBar are
 * other names for these two.
 */
package util

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Draws the screens under a transparent status bar; also reached as utils.StatusBarHelper. */
object StatusBarUtil {
    fun setTranslucent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // This assignment replaces every earlier flag, so it also clears a light bar flag set
        // before it. Call it before setLightMode.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun setLightMode(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light status bar bit and keeps the other bits, so the layout flags
            // set by setTranslucent survive.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun setTransparent(activity: Activity) = setTranslucent(activity)

    fun setLightStatusBar(activity: Activity, light: Boolean) = setLightMode(activity, light)
}
