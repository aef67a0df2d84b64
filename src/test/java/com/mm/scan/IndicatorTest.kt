/*
 * Checks how FadeTabIndicator and SineTabIndicator move a GradientDrawable between tab 0 and tab 2
 * of a TabLayout. The layout is given a fixed 300x48 size with three equal tabs. Each step calls
 * updateIndicatorForOffset at a chosen offset and compares the drawable's left and right edges,
 * and for the fade also its alpha, with expected values. The top and bottom edges must stay at 40
 * and 48. A fresh indicator instance is created for each call, so no state carries between
 * offsets.
 */
package com.mm.scan

import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import com.google.android.material.tabs.TabLayout
import indicator.FadeTabIndicator
import indicator.SineTabIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class IndicatorTest {
    // three 100px tabs: [0,100], [100,200], [200,300]
    private val tabs = TabLayout(ContextThemeWrapper(app, R.style.Theme_Scan)).apply {
        repeat(3) { addTab(newTab().setText("Tab $it")) }
        // Measuring and laying out at exactly 300 px wide gives the three tab views the 100 px
        // spans that the indicators read from left and right.
        measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(48, MeasureSpec.EXACTLY))
        layout(0, 0, 300, 48)
    }
    /**
     * Only the vertical bounds are set here. The indicators supply left and right, and
     * assertBounds checks that 40 and 48 are kept.
     */
    private val drawable = GradientDrawable().apply { setBounds(0, 40, 0, 48) }
    private fun tab(i: Int) = tabs.getTabAt(i)!!.view

    private fun assertBounds(left: Int, right: Int) {
        assertEquals(listOf(left, 40, right, 48), drawable.bounds.run { listOf(this.left, top, this.right, bottom) })
    }

    @Test
    fun fadeJumpsAtHalfAndCrossFades() {
        assertEquals(listOf(0, 100, 200, 300), listOf(tab(0).left, tab(0).right, tab(2).left, tab(2).right))
        // The fade stays on tab 0 while fading out until the offset reaches 0.5, then jumps to tab
        // 2 and fades back in. Offsets 0.25 and 0.75 both expect alpha 127, which is half of 255
        // rounded down.
        for ((v, left, alpha) in listOf(Triple(0f, 0, 255), Triple(0.25f, 0, 127), Triple(0.5f, 200, 0), Triple(0.75f, 200, 127), Triple(1f, 200, 255))) {
            FadeTabIndicator().updateIndicatorForOffset(tabs, tab(0), tab(2), v, drawable)
            assertBounds(left, left + 100)
            assertEquals(alpha, drawable.alpha)
        }
    }

    @Test
    fun sineLeadingEdgeRunsAhead() {
        // Moving right, the left edge eases in and the right edge eases out, so the leading edge
        // runs ahead. Moving left, the roles swap. At v=0.5 moving right, left = round(0.293×200)
        // = 59 and right = 100 + round(0.707×200) = 241.
        val easeIn = { v: Float -> (1 - cos(v * PI / 2)).toFloat() }
        val easeOut = { v: Float -> sin(v * PI / 2).toFloat() }
        val lerp = { a: Int, b: Int, f: Float -> a + (f * (b - a)).roundToInt() }
        for (v in listOf(0f, 0.25f, 0.5f, 1f)) {
            SineTabIndicator().updateIndicatorForOffset(tabs, tab(0), tab(2), v, drawable)
            assertBounds(lerp(0, 200, easeIn(v)), lerp(100, 300, easeOut(v)))
            SineTabIndicator().updateIndicatorForOffset(tabs, tab(2), tab(0), v, drawable)
            assertBounds(lerp(200, 0, easeOut(v)), lerp(300, 100, easeIn(v)))
        }
    }
}
