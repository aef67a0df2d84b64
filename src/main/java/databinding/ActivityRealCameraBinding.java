/*
 * Inflates the real camera layout and exposes its title bar, tab row and CameraX PreviewView as
 * fields, together with its button, photo and ID card views. The private constructor finds each
 * view once by id, so callers read fields instead of searching the tree. inflate returns a tree
 * with no parent, and the caller attaches root itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import com.google.android.material.tabs.TabLayout;
import com.mm.common.ui.widgets.TitleBar;
import com.mm.scan.R;

/** View binding for layout/activity_real_camera.xml (written by hand in the form of generated bindings). */
public final class ActivityRealCameraBinding {
    public final View root;
    /**
     * Typed as the common module's TitleBar, so callers reach its back, status bar and spinner
     * methods without a cast.
     */
    public final TitleBar titleBar;
    public final TabLayout tabLayout;
    public final PreviewView previewView;
    public final View ivCameraBtn;
    public final View ivReversalBtn;
    public final View clPhoto;
    public final View clMorePhotoContainer;
    public final ImageView ivMorePhoto;
    /**
     * Typed as TextView so a count can be written into it directly.
     */
    public final TextView tvPhotoCount;
    public final View clIdCard;
    public final View ivIdCardFront;
    public final View ivIdCardBack;
    public final TextView tvIdentifyDesc;

    private ActivityRealCameraBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        tabLayout = root.findViewById(R.id.tab_layout);
        previewView = root.findViewById(R.id.preview_view);
        ivCameraBtn = root.findViewById(R.id.iv_camera_btn);
        ivReversalBtn = root.findViewById(R.id.iv_reversal_btn);
        clPhoto = root.findViewById(R.id.cl_photo);
        clMorePhotoContainer = root.findViewById(R.id.cl_more_photo_container);
        ivMorePhoto = root.findViewById(R.id.iv_more_photo);
        tvPhotoCount = root.findViewById(R.id.tv_photo_count);
        clIdCard = root.findViewById(R.id.cl_id_card);
        ivIdCardFront = root.findViewById(R.id.iv_id_card_front);
        ivIdCardBack = root.findViewById(R.id.iv_id_card_back);
        tvIdentifyDesc = root.findViewById(R.id.tv_identify_desc);
    }

    public static ActivityRealCameraBinding inflate(LayoutInflater inflater) {
        return new ActivityRealCameraBinding(inflater.inflate(R.layout.activity_real_camera, null, false));
    }
}
