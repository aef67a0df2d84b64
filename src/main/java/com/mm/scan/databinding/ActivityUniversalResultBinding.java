/*
 * Keeps direct references to the views of the universal result layout, each found once by id when
 * the layout is inflated. inflate builds the view tree and hands it to the private constructor,
 * which fills every field. Callers then attach root and work through the fields instead of
 * searching the tree again.
 */
package com.mm.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mm.scan.R;

/** View binding for layout/activity_universal_result.xml (written by hand in the form of generated bindings). */
public final class ActivityUniversalResultBinding {
    public final View root;
    public final TextView tvTitle;
    public final ImageView ivPicture;
    public final ImageView ivBigPicture;
    public final View groupLook;
    public final View tvLook;
    public final TextView tvContent;
    public final View tvToCamera;
    public final View tvSave;
    public final View tvSavePhoto;
    public final View ivBlack;
    public final View clBigPictureContainer;
    /**
     * Typed as LinearLayout so callers can add child views to it without a cast.
     */
    public final LinearLayout llImageContainer;

    /**
     * findViewById returns null for an id the layout lacks, and that field then stays null.
     */
    private ActivityUniversalResultBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tv_title);
        ivPicture = root.findViewById(R.id.iv_picture);
        ivBigPicture = root.findViewById(R.id.iv_big_picture);
        groupLook = root.findViewById(R.id.group_look);
        tvLook = root.findViewById(R.id.tv_look);
        tvContent = root.findViewById(R.id.tv_content);
        tvToCamera = root.findViewById(R.id.tv_to_camera);
        tvSave = root.findViewById(R.id.tv_save);
        tvSavePhoto = root.findViewById(R.id.tv_save_photo);
        ivBlack = root.findViewById(R.id.iv_black);
        clBigPictureContainer = root.findViewById(R.id.cl_big_picture_container);
        llImageContainer = root.findViewById(R.id.ll_image_container);
    }

    /**
     * With a null parent, the layout params written on the XML root are not applied to any
     * container. The caller attaches root itself.
     */
    public static ActivityUniversalResultBinding inflate(LayoutInflater inflater) {
        return new ActivityUniversalResultBinding(inflater.inflate(R.layout.activity_universal_result, null, false));
    }
}
