/*
 * Inflates the waiting layout for picture generation and keeps its loading image and loading text
 * as fields. inflate returns a tree with no parent, so the caller decides where root goes. The
 * image or the message can then be changed through the typed fields.
 */
package com.mm.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.mm.scan.R;

/** View binding for layout/layout_generate_picture_waiting.xml (written by hand in the form of generated bindings). */
public final class LayoutGeneratePictureWaitingBinding {
    public final View root;
    public final ImageView ivLoading;
    public final TextView tvLoadingText;

    private LayoutGeneratePictureWaitingBinding(View root) {
        this.root = root;
        ivLoading = root.findViewById(R.id.iv_loading);
        tvLoadingText = root.findViewById(R.id.tv_loading_text);
    }

    public static LayoutGeneratePictureWaitingBinding inflate(LayoutInflater inflater) {
        return new LayoutGeneratePictureWaitingBinding(inflater.inflate(R.layout.layout_generate_picture_waiting, null, false));
    }
}
