/*
 * Moves the tab indicator between two tabs so that its two edges travel on different sine easing
 * curves. The leading edge gets ahead and the trailing edge lags, so the indicator stretches
 * mid-swipe and settles back to the target tab's width at offset 1. Top and bottom bounds are left
 * as they are.
 */
package indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.CustomTabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public class SineTabIndicator extends CustomTabIndicatorInterpolator {

    /**
     * 公式如下：
     * Easing.EASE_IN: f() = 1 - cos((x * π) / 2)
     */
    public static float easeInSine(@FloatRange(from = 0.0, to = 1.0) float x) {
        // Returns 0 at x = 0 and 1 at x = 1, and stays below the straight line in between. For x =
        // 0.5 it gives 1 − cos(π/4) ≈ 0.293.
        return (float) (1 - Math.cos((x * Math.PI) / 2));
    }

    /**
     * 公式如下：
     * Easing.EASE_OUT: f() = sin((x * π) / 2)
     */
    public static float easeOutSine(@FloatRange(from = 0.0, to = 1.0) float x) {
        // Returns 0 at x = 0 and 1 at x = 1, and stays above the straight line in between. For x =
        // 0.5 it gives sin(π/4) ≈ 0.707.
        return (float) Math.sin((x * Math.PI) / 2);
    }
    /**
     * Both tab rectangles are recomputed on every call, so the result depends only on the current
     * offset and the two views.
     */
    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, @NonNull Drawable indicator) {
        //根据开始视图和结束视图计算开始时的indicator的矩形
        RectF startIndicatorRectF = calculateIndicatorWidthForTab(tabLayout, startTitle);

        //根据开始视图和结束视图计算结束时的indicator的矩形
        RectF endIndicatorRectF = calculateIndicatorWidthForTab(tabLayout, endTitle);

        //阶段要到达目标view的left和right
        float left, right;
        // When moving right, the right edge leads by easing out and the left edge trails by easing
        // in. When the end tab is to the left, or at the same left, the roles swap, so the edge
        // nearer the target always moves first.
        if (startIndicatorRectF.left < endIndicatorRectF.left) {
            left = easeInSine(offset);
            right = easeOutSine(offset);
        } else {
            left = easeOutSine(offset);
            right = easeInSine(offset);
        }

        // Float bounds are truncated to int before interpolating. For a start of 0–100, an end of
        // 200–300 and offset 0.5, left = 0 + round(0.293 × 200) = 59 and right = 100 + round(0.707
        // × 200) = 241, so the indicator is 182 wide instead of 100.
        int offsetLeft = AnimationUtils.lerp((int) startIndicatorRectF.left, (int) endIndicatorRectF.left, left);
        int offsetRight = AnimationUtils.lerp((int) startIndicatorRectF.right, (int) endIndicatorRectF.right, right);
        indicator.setBounds(offsetLeft, indicator.getBounds().top, offsetRight, indicator.getBounds().bottom);
    }

}
