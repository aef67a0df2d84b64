package animation;

import com.google.android.material.animation.AnimationUtils;

public final class Interpolators {
    private Interpolators() {
    }

    /** start before startFraction, end after endFraction, linear between. */
    public static float interpolateInRange(float start, float end, float startFraction, float endFraction, float fraction) {
        return AnimationUtils.lerp(start, end, startFraction, endFraction, fraction);
    }

    public static int interpolate(int start, int end, float fraction) {
        return AnimationUtils.lerp(start, end, fraction);
    }
}
