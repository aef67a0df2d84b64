package databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.mm.scan.R;

/** View binding for layout/activity_mine.xml (written by hand in the form of generated bindings). */
public final class ActivityMineBinding {
    public final View root;
    public final View bottomBar;

    private ActivityMineBinding(View root) {
        this.root = root;
        bottomBar = root.findViewById(R.id.bottom_bar);
    }

    public static ActivityMineBinding inflate(LayoutInflater inflater) {
        return new ActivityMineBinding(inflater.inflate(R.layout.activity_mine, null, false));
    }
}
