package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * Bridge for custom tab indicators: material's TabIndicatorInterpolator is package-private, so this
 * class lives in its package and opens its two members to subclasses elsewhere.
 */
public abstract class CustomTabIndicatorInterpolator extends TabIndicatorInterpolator {

    @Override
    public abstract void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, @NonNull Drawable indicator);

    /** The indicator bounds material computes for a tab. */
    public static RectF calculateIndicatorWidthForTab(TabLayout tabLayout, View tab) {
        return TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, tab);
    }

    /** TabLayout keeps its interpolator in a private field with no setter. */
    public static void install(TabLayout tabLayout, CustomTabIndicatorInterpolator indicator) {
        try {
            Field field = TabLayout.class.getDeclaredField("tabIndicatorInterpolator");
            field.setAccessible(true);
            field.set(tabLayout, indicator);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
