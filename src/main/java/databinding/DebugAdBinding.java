/*
 * Inflates the debug ad row and keeps its text and its switch view. Unlike the other bindings,
 * inflate takes a parent and an attach flag, so the row's layout params come from the given
 * container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mm.scan.R;

/** View binding for layout/debug_ad.xml (written by hand in the form of generated bindings). */
public final class DebugAdBinding {
    public final View root;
    public final TextView adText;
    public final View adSwitch;

    private DebugAdBinding(View root) {
        this.root = root;
        adText = root.findViewById(R.id.ad_text);
        adSwitch = root.findViewById(R.id.ad_switch);
    }

    /**
     * When attachToParent is true, LayoutInflater returns the parent, so root is the parent and
     * the lookups search all of it.
     */
    public static DebugAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DebugAdBinding(inflater.inflate(R.layout.debug_ad, parent, attachToParent));
    }
}
