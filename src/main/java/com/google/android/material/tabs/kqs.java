package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * Bridge for custom tab indicators: material's TabIndicatorInterpolator is package-private, so this
 * class lives in its package and hands the indicator update to {@link #Qg}.
 */
public abstract class kqs extends TabIndicatorInterpolator {

    public abstract void Qg(TabLayout tabLayout, View startTitle, View endTitle, float v, @NonNull Drawable indicator);

    @Override
    void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, @NonNull Drawable indicator) {
        Qg(tabLayout, startTitle, endTitle, offset, indicator);
    }

    /** The indicator bounds material computes for a tab. */
    public RectF dasKMlY(TabLayout tabLayout, View tab) {
        return calculateIndicatorWidthForTab(tabLayout, tab);
    }

    /** TabLayout keeps its interpolator in a private field with no setter. */
    public static void install(TabLayout tabLayout, kqs indicator) {
        try {
            Field field = TabLayout.class.getDeclaredField("tabIndicatorInterpolator");
            field.setAccessible(true);
            field.set(tabLayout, indicator);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
