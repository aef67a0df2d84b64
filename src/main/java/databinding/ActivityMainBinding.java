/*
 * Inflates the main layout and keeps a typed reference to its bottom navigation view, the only
 * view it exposes. The root is built without a parent, and the caller attaches it itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mm.scan.R;

/** View binding for layout/activity_main.xml (written by hand in the form of generated bindings). */
public final class ActivityMainBinding {
    public final View root;
    public final BottomNavigationView bottomNavigationView;

    private ActivityMainBinding(View root) {
        this.root = root;
        bottomNavigationView = root.findViewById(R.id.bottom_navigation_view);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
