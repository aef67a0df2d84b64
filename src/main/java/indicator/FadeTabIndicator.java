/*
 * Replaces the sliding tab indicator with a fade. Before the midpoint of a swipe, the indicator
 * keeps the start tab's width and fades out; from the midpoint on, it snaps to the end tab's width
 * and fades back in. Only left, right and alpha change, and top and bottom are copied from the
 * current bounds.
 */
package indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.CustomTabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/**
 * Worked values: at offset 0.25 the indicator sits on the start tab with alpha 127. At exactly 0.5
 * it is on the end tab with alpha 0. At 0.75 it is on the end tab with alpha 127 again.
 */
public class FadeTabIndicator extends CustomTabIndicatorInterpolator {

    /**
     * The switch happens at offset = 0.5. If the interpolation is 0.5, for example, the alpha
     * becomes (int)(0.5 * 255) = 127, because the cast truncates.
     */
    @Override
    public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, @NonNull Drawable indicator) {
        //计算indicator要移动到的目标view
        View targetView = offset < 0.5f ? startTitle : endTitle;

        //根据目标视图，计算indicator的矩形，只关注其left和right
        RectF targetIndicatorRectF = calculateIndicatorWidthForTab(tabLayout, targetView);

        //前半段从1渐变到0，后半段从0渐变到1
        float interpolation = offset < 0.5f
                ? AnimationUtils.lerp(1, 0, 0.0f, 0.5f, offset)
                : AnimationUtils.lerp(0, 1, 0.5f, 1f, offset);
        //indicator将移动到目标view，设置相应的大小
        indicator.setBounds((int) targetIndicatorRectF.left, indicator.getBounds().top, (int) targetIndicatorRectF.right, indicator.getBounds().bottom);
        //indicator设置透明: [Float, Float] => [0 ~ 255]
        indicator.setAlpha((int) (interpolation * 255));
    }


}
