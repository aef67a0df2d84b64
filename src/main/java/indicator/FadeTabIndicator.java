package indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.kqs;

/**
 * Instead of sliding, the indicator jumps to the target tab's left and right edges and cross-fades
 * there; its top and bottom are kept unchanged.
 */
public class FadeTabIndicator extends kqs {

    /**
     * The switch happens at v = 0.5. If the interpolation is 0.5, for example, the alpha becomes
     * (int)(0.5 * 255) = 127, because the cast truncates.
     */
    @Override
    public void Qg(TabLayout tabLayout, View startTitle, View endTitle, float v, @NonNull Drawable indicator) {
        //计算indicator要移动到的目标view
        View targetView = v < 0.5f ? startTitle : endTitle;

        //根据目标视图，计算indicator的矩形，只关注其left和right
        RectF targetIndicatorRectF = dasKMlY(tabLayout, targetView);

        //前半段从1渐变到0，后半段从0渐变到1
        float interpolation = v < 0.5f
                ? animation.Interpolators.interpolateInRange(1, 0, 0.0f, 0.5f, v)
                : animation.Interpolators.interpolateInRange(0, 1, 0.5f, 1f, v);
        //indicator将移动到目标view，设置相应的大小
        indicator.setBounds((int) targetIndicatorRectF.left, indicator.getBounds().top, (int) targetIndicatorRectF.right, indicator.getBounds().bottom);
        //indicator设置透明: [Float, Float] => [0 ~ 255]
        indicator.setAlpha((int) (interpolation * 255));
    }


}
