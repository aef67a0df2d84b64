/*
 * Inflates the text result layout and keeps its content, picture, title and three action views as
 * fields, found once by id in the private constructor. inflate gives a tree with no parent, which
 * the caller attaches. The text and image fields keep their widget types, so text and bitmaps can
 * be set without casts. The action views stay plain View, enough for click listeners.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.mm.scan.R;

/** View binding for layout/activity_text_result.xml (written by hand in the form of generated bindings). */
public final class ActivityTextResultBinding {
    public final View root;
    public final TextView tvContent;
    public final ImageView ivPicture;
    public final TextView tvTitle;
    public final View ivGoHome;
    public final View tvToCamera;
    public final View tvSave;

    private ActivityTextResultBinding(View root) {
        this.root = root;
        tvContent = root.findViewById(R.id.tv_content);
        ivPicture = root.findViewById(R.id.iv_picture);
        tvTitle = root.findViewById(R.id.tv_title);
        ivGoHome = root.findViewById(R.id.iv_go_home);
        tvToCamera = root.findViewById(R.id.tv_to_camera);
        tvSave = root.findViewById(R.id.tv_save);
    }

    public static ActivityTextResultBinding inflate(LayoutInflater inflater) {
        return new ActivityTextResultBinding(inflater.inflate(R.layout.activity_text_result, null, false));
    }
}
