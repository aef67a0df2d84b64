/*
 * Launches the app as Android would, on a 360x640 dp xhdpi screen with native graphics. It prints
 * the text of every shown TextView and renders the decor view into a PNG under target. Printing
 * walks the view tree depth first, pruning hidden subtrees. Rendering draws into a bitmap the size
 * of the laid-out decor view.
 */
package com.mm.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command of the README: the app as Android starts it, its screen printed and saved as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        startServers()
        val activity = launchApp().get()
        idle()
        val root = activity.window.decorView
        println("Started ${activity.javaClass.name} in ${app.javaClass.name}; on screen:")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes draw() put real pixels into the bitmap, so the PNG shows the
        // actual screen.
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory of the test run.
        val file = File("target/start-screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A hidden view ends the walk for its whole subtree, and isShown is already false for any
        // view with a hidden ancestor.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
