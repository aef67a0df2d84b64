/*
 * Result page that shows an image read from the file path extra and the text passed in the intent,
 * under a title taken from SettingsStore. Its buttons go home, reopen the camera, or copy the
 * shown text to the clipboard. The banner manager created in initAd follows the activity
 * lifecycle: it is paused in onPause, resumed in onResume and destroyed in onDestroy. Each
 * onResume also logs a statistics event chosen from the current show type.
 */
package com.mm.scan.activity

import android.content.ClipboardManager
import com.mm.ad_lib.manager.AdBannerManager
import com.mm.common.ui.base.BaseActivity
import config.AdConfig
import databinding.ActivityTextResultBinding
import enums.FunctionType
import ext.loadImage
import listener.AdBannerListener
import state.ShowTypeHolder
import statistics.StatisticsHandler
import utils.ErrorReporter
import utils.SettingsStore
import utils.ToastHelper
import java.io.File

class TextResultActivity : BaseActivity() {

    // 调用绑定类的静态方法创建视图绑定，并设为页面内容
    private val binding by lazy {
        val binding = ActivityTextResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }
    /**
     * Null until initAd runs, and the ?. calls in the lifecycle methods skip it while it is null.
     */
    private var adBannerManager: AdBannerManager? = null

    override fun initView() {

        // A missing path falls back to a non-null string, so File() always receives an argument.
        val filePath = intent.getStringExtra("extra_file_path") ?: ""
        val content = intent.getStringExtra("content")
        binding.tvContent.text = content

        binding.ivPicture.loadImage(File(filePath))

        // The stored title is used when present, otherwise the given default title.
        val titleName = SettingsStore.getInstance().getString("result_title_fake", "拍照翻译")
        binding.tvTitle.text = titleName

        binding.ivGoHome.setOnClickListener {
            it.isClickable = false
            // The page finishes before MainActivity starts, so it is not left on the back stack.
            finish()
            MainActivity.start()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.tvToCamera.setOnClickListener {
            it.isClickable = false
            finish()
            CameraActivity.start()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        binding.tvSave.setOnClickListener {
            it.isClickable = false
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever text tvContent currently shows.
            clipboard.text = binding.tvContent.text.toString()
            ToastHelper.showToast("已经复制到剪切板")
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }

        initAd()


    }

    override fun onDestroy() {
        super.onDestroy()
        adBannerManager?.destroy()
    }

    override fun onPause() {
        super.onPause()
        adBannerManager?.pause()
    }

    override fun onResume() {
        super.onResume()
        adBannerManager?.resume()

        // This runs on every resume, so returning to the page logs the event again.
        val showType = ShowTypeHolder.showType()
        showResultLog(showType)
    }

    fun showResultLog(showType: Int) {
        // THREE_CODE, FOUR_CODE and FIVE_CODE each map to their own event name, and any other code
        // logs nothing.
        if (showType == FunctionType.THREE_CODE.code) {
            StatisticsHandler.onEvent("拍照翻译结果页")
        } else if (showType == FunctionType.FOUR_CODE.code) {
            StatisticsHandler.onEvent("文字提取结果页")
        } else if (showType == FunctionType.FIVE_CODE.code) {
            StatisticsHandler.onEvent("万物识别结果页")
        }
    }

    fun initAd() {

        adBannerManager = AdBannerManager(
            this@TextResultActivity,
            object : AdBannerListener {
                override fun onAdShow() {

                }

                override fun onAdClose() {
                    ErrorReporter.report("onAdClose")
                }

                // On a failed show, the failure is reported and any loading dialog is hidden.
                override fun onShowFail() {
                    ErrorReporter.report("onShowFail")
                    this@TextResultActivity.hideLoadingDialog()
                }

            }
        )

        // The banner id and type both come from AdConfig.
        adBannerManager?.loadAd(
            AdConfig.bannerId(),
            AdConfig.bannerType()
        )
    }

    companion object {
    }

    override fun initData() {

    }


}
