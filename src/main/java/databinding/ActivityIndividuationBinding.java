/*
 * Inflates the activity_individuation layout and keeps its back view and its image as fields, each
 * found once by id in the private constructor. The tree comes back with no parent, so the caller
 * sets root as the activity's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import com.mm.scan.R;

/** View binding for layout/activity_individuation.xml (written by hand in the form of generated bindings). */
public final class ActivityIndividuationBinding {
    public final View root;
    public final View ivBack;
    public final ImageView ivIndividuation;

    private ActivityIndividuationBinding(View root) {
        this.root = root;
        ivBack = root.findViewById(R.id.iv_back);
        ivIndividuation = root.findViewById(R.id.iv_individuation);
    }

    public static ActivityIndividuationBinding inflate(LayoutInflater inflater) {
        return new ActivityIndividuationBinding(inflater.inflate(R.layout.activity_individuation, null, false));
    }
}
