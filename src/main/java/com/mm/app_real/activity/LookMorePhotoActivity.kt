package com.mm.app_real.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import com.blankj.utilcode.util.SizeUtils
import com.mm.app_real.model.ApiCommonModel
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.R
import java.io.File

/** Review of the pages collected in multi-page mode; confirm sends them on. */
class LookMorePhotoActivity : BaseActivity() {

    override fun initViews() {
        setContentView(R.layout.activity_look_more_photo)
        val model = intent.getSerializableExtra("apiCommonModel") as ApiCommonModel
        val photos = findViewById<LinearLayout>(R.id.ll_photos)
        for (path in model.morePhotoFileArray.orEmpty()) {
            photos.addView(ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(240f))
                load(File(path))
            })
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            PelviRioGeneratingActivity.start(model, 3, intent.getBooleanExtra("isFrontCamera", false))
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun initData() {
    }

    companion object {
        fun start(activity: Activity, model: ApiCommonModel, isFrontCamera: Boolean, requestCode: Int) {
            val intent = Intent(activity, LookMorePhotoActivity::class.java)
                .putExtra("apiCommonModel", model)
                .putExtra("isFrontCamera", isFrontCamera)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
