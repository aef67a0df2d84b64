/*
 * Wraps a home fragment view that is already inflated and exposes its four buttons and the history
 * list as fields. bind does no inflating: the fragment inflates the layout and passes its root
 * here. The private constructor looks each view up once.
 */
package com.mm.scan.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mm.scan.R;

/** View binding for layout/fragment_home.xml (written by hand in the form of generated bindings). */
public final class FragmentHomeBinding {
    public final View root;
    public final View btnRecognize;
    public final View btnToWord;
    public final View btnExtractText;
    public final View btnTranslate;
    /**
     * The only typed field, so an adapter and layout manager can be set on it without a cast.
     */
    public final RecyclerView rvHistory;

    private FragmentHomeBinding(View root) {
        this.root = root;
        btnRecognize = root.findViewById(R.id.btn_recognize);
        btnToWord = root.findViewById(R.id.btn_to_word);
        btnExtractText = root.findViewById(R.id.btn_extract_text);
        btnTranslate = root.findViewById(R.id.btn_translate);
        rvHistory = root.findViewById(R.id.rv_history);
    }

    public static FragmentHomeBinding bind(View root) {
        return new FragmentHomeBinding(root);
    }
}
