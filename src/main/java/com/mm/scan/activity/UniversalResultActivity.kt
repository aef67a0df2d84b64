/*
 * Shows a scan result (image, title and text) and picks its layout from the scan type that
 * ScanManager reports. initViews reads the extras that start writes and loads one file into both a
 * thumbnail and a full-screen view. Unless the launch is a fast jump, it saves the result, then
 * sets which views show and wires the click handlers. For the ID card type, the image list comes
 * from the shared PhotoIdStore ids and their BitmapCache entries. onResume reports a page view for
 * three of the scan types.
 */
package com.mm.scan.activity

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.databinding.ActivityUniversalResultBinding
import constant.ScanType
import ext.setImageFile
import scan.ScanManager
import statistics.StatisticsHandler
import util.BitmapCache
import util.ImageSaver
import util.PhotoIdStore
import util.ToastHelper
import java.io.File

class UniversalResultActivity : BaseActivity() {

    //创建视图绑定并设置为内容视图
    private val binding: ActivityUniversalResultBinding by lazy {
        // The first access to binding inflates the layout through the static inflate method and
        // sets it as the content view, so initViews must read binding before anything else is
        // shown.
        ActivityUniversalResultBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    private var title: String = ""
    private var description: String = ""
    /**
     * JSON array of photo ids, parsed only in refreshImageList when isFastJump is true.
     */
    private var idList: String = ""
    private var isFastJump: Boolean = false

    override fun initData() {
        //do nothing
    }

    override fun initViews() {
        // Each missing extra falls back to an empty string or false, and every key must match the
        // one written in start.
        val filePath = intent.getStringExtra("extra_file_path") ?: ""
        title = intent.getStringExtra("extra_title") ?: ""
        description = intent.getStringExtra("extra_description") ?: ""
        isFastJump = intent.getBooleanExtra("is_fast_jump", false)
        idList = intent.getStringExtra("extra_id_list") ?: ""
        binding.tvTitle.text = title

        binding.ivPicture.load(File(filePath))
        binding.ivBigPicture.setImageFile(File(filePath))

        // A fast jump does not save again; the ID card type saves a fixed label in place of the
        // description.
        if (!isFastJump) ScanManager.saveResult(filePath, if (ScanManager.getScanType() == ScanType.TWO_CODE.code) "身份证识别" else description)

        // Must run after the fields above are set, since it reads description, isFastJump and
        // idList.
        refreshViewsForScanType()
        bindClickListeners()
    }

    private fun refreshViewsForScanType() {
        val scanType = ScanManager.getScanType()

        if (scanType == ScanType.FIVE_CODE.code) {
            //万物识别显示查看大图入口
            binding.groupLook.visibility = View.VISIBLE
            binding.tvLook.visibility = View.VISIBLE
            binding.tvContent.text = description
        } else if (scanType == ScanType.TWO_CODE.code) {
            //身份证识别隐藏复制，显示保存图片和图片列表
            binding.tvToCamera.visibility = View.INVISIBLE
            binding.tvSave.visibility = View.GONE
            binding.tvSavePhoto.visibility = View.VISIBLE
            binding.tvContent.visibility = View.GONE
            refreshImageList()
        } else {
            //其他情况显示文字
            binding.tvContent.text = description
        }
    }

    //点击后 1 秒内不可再次点击
    private fun bindClickListeners() {
        binding.ivBlack.setOnClickListener { view ->
            view.isClickable = false
            // The re-enable is still posted after finish, so the view just becomes clickable again
            // on a closing screen.
            finish()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.tvToCamera.setOnClickListener { view ->
            view.isClickable = false
            finish()
            CameraActivity.start()
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.tvSave.setOnClickListener { view ->
            view.isClickable = false
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setText(description)
            ToastHelper.show("已经复制到剪切板")
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
        binding.tvLook.setOnClickListener { view ->
            view.isClickable = false
            binding.clBigPictureContainer.visibility = View.VISIBLE
            view.postDelayed({ view.isClickable = true }, 1000L)
        }

        // Tapping anywhere on the full-screen view hides it again. Both tvLook and ivPicture open
        // it.
        binding.clBigPictureContainer.setOnClickListener { view ->
            view.isClickable = false
            binding.clBigPictureContainer.visibility = View.GONE
            view.postDelayed({ view.isClickable = true }, 1000L)
        }

        binding.tvSavePhoto.setOnClickListener { view ->
            view.isClickable = false
            // Saves bitmaps in id order. At the first id with no cached bitmap, it shows a failure
            // toast and stops, so saves already started for earlier ids still go ahead.
            for (photoId in PhotoIdStore.ids) {
                val bitmap = BitmapCache.getBitmap(photoId)
                if (bitmap != null) {
                    ImageSaver.saveBitmap(bitmap, { filePath ->
                        ImageSaver.insertToGallery(this@UniversalResultActivity, filePath, { success ->
                            ToastHelper.show(success)
                        })
                    }, { errorMessage ->
                        ToastHelper.show(errorMessage)
                    })
                } else {
                    ToastHelper.show("保存失败")
                    break
                }
            }
            // Scheduled once the loop returns, without waiting for the save callbacks.
            view.postDelayed({ view.isClickable = true }, 1000L)
        }

        binding.ivPicture.setOnClickListener { view ->
            view.isClickable = false
            binding.clBigPictureContainer.visibility = View.VISIBLE
            view.postDelayed({ view.isClickable = true }, 1000L)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen reports the page again.
        reportPageView(ScanManager.getScanType())
    }

    private fun refreshImageList() {
        // Clearing first keeps repeated calls from stacking duplicate images.
        binding.llImageContainer.removeAllViews()
        // On a fast jump, the shared store is overwritten. For example, idList ["a","b"] leaves
        // two ids and gives two ImageViews.
        if (isFastJump && idList.isNotEmpty()) {
            PhotoIdStore.ids.clear()
            PhotoIdStore.ids.addAll(
                Gson().fromJson<ArrayList<String>>(
                    idList, object : TypeToken<ArrayList<String>>() {}.type
                )
            )
        }
        PhotoIdStore.ids.forEach { photoId ->
            val bitmap = BitmapCache.getBitmap(photoId)
            binding.llImageContainer.addView(ImageView(this).apply {
                // Fixed 240×148 dp box with a 30 dp gap below, converted to pixels. An id with no
                // cached bitmap still takes an empty box of this size.
                layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(240f), SizeUtils.dp2px(148f)).apply {
                    bottomMargin = SizeUtils.dp2px(30f)
                }
                setImageBitmap(bitmap)
            })
        }
    }

    /**
     * Only scan types THREE, FOUR and FIVE are tracked; the ID card type and any other type report
     * nothing.
     */
    private fun reportPageView(scanType: Int) {
        if (scanType == ScanType.THREE_CODE.code) {
            StatisticsHandler.trackPage("拍照翻译结果页")
        } else if (scanType == ScanType.FOUR_CODE.code) {
            StatisticsHandler.trackPage("文字提取结果页")
        } else if (scanType == ScanType.FIVE_CODE.code) {
            StatisticsHandler.trackPage("万物识别结果页")
        }
    }

    companion object {
        /**
         * label becomes the screen title, and idString is the JSON id list that is read only when
         * isFastJump is true.
         */
        fun start(filePath: String, label: String, description: String, isFastJump: Boolean, idString: String) {
            val intent = Intent(Utils.getApp(), UniversalResultActivity::class.java).apply {
                putExtra("extra_file_path", filePath)
                putExtra("extra_title", label)
                putExtra("extra_description", description)
                putExtra("is_fast_jump", isFastJump)
                putExtra("extra_id_list", idString)
            }
            ActivityUtils.startActivity(intent)
        }
    }
}
