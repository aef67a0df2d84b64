/*
 * Wraps a mine fragment view that is already inflated and exposes its four text entries as plain
 * View fields, enough for click listeners. bind only looks the views up once in the private
 * constructor; inflating stays with the fragment.
 */
package com.mm.scan.databinding;

import android.view.View;
import com.mm.scan.R;

/** View binding for layout/fragment_mine.xml (written by hand in the form of generated bindings). */
public final class FragmentMineBinding {
    public final View root;
    public final View tvAbout;
    public final View tvCustom;
    public final View tvUserProtocol;
    public final View tvPrivacyPolicy;

    private FragmentMineBinding(View root) {
        this.root = root;
        tvAbout = root.findViewById(R.id.tv_about);
        tvCustom = root.findViewById(R.id.tv_custom);
        tvUserProtocol = root.findViewById(R.id.tv_user_protocol);
        tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
    }

    public static FragmentMineBinding bind(View root) {
        return new FragmentMineBinding(root);
    }
}
