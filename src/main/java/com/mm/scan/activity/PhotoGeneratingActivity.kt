/*
 * Shows a waiting screen while one or more photos are sent for recognition, then opens the result.
 * initViews reads the ApiCommonModel extra, takes the first path of its photo list, starts the
 * loading animation and a five-second timer, and subscribes to the view model. initData then
 * issues the request for the current function stage on a background thread, optionally rotating
 * and re-saving the photo first. Text results are appended to ImageOrientationHelper's shared
 * result list, and each next photo is requested in turn until the last one, when
 * UniversalResultActivity is opened. The image-to-Word stage instead polls by task id until the
 * job reports 100 percent, then opens the returned document link in a chooser.
 */
package com.mm.scan.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.activity.viewModels

import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.mm.app_real.model.ApiCommonModel
import com.mm.app_real.model.ImageTransformResultDataModel
import com.mm.common.ui.base.BaseActivity
import com.mm.scan.R
import com.mm.scan.databinding.LayoutGeneratePictureWaitingBinding

import constant.FunctionType
import record.RecordManager
import util.BitmapHelper
import util.ImageOrientationHelper
import util.LogHelper
import util.MmkvHelper
import util.ToastHelper
import app.scan.viewmodel.PhotoGeneratingViewModel

class PhotoGeneratingActivity : BaseActivity() {

    /**
     * Inflating also sets the content view, so the first access to binding is what attaches the
     * layout.
     */
    private val binding by lazy {
        LayoutGeneratePictureWaitingBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    private val viewModel: PhotoGeneratingViewModel by viewModels()

    /**
     * Replaced in initViews by RecordManager's current type; it selects which view model request
     * performAction issues.
     */
    private var stage = FunctionType.ONE_CODE.code

    /**
     * Raised by setProgressText and capped at 100.
     */
    private var progress = 0

    private lateinit var countDownTimer: CountDownTimer

    /**
     * Index into idList of the photo being processed; photoPath starts as
     * idList[requestPhotoIndex] and may be swapped for a prepared copy by preparePhoto.
     */
    private var requestPhotoIndex: Int = 0
    private var idList = arrayListOf<String>()
    private var photoPath = ""

    /**
     * 0 sends photoPath as given; any other value runs preparePhoto first, and 3 also inserts the
     * prepared image into the gallery.
     */
    private var enterType = 0
    private var apiCommonModel: ApiCommonModel? = null
    /**
     * When true, convertPath reloads and re-saves the image through BitmapHelper.loadBitmap even
     * if no orientation fix is needed.
     */
    private var isBackLens = false

    /**
     * Sets idList and photoPath, which initData reads when it issues the first request.
     */
    override fun initViews() {
        stage = RecordManager.currentFunctionType()
        apiCommonModel = intent.getSerializableExtra("apiCommonModel") as ApiCommonModel
        isBackLens = intent.getBooleanExtra("isBackLens", false)
        enterType = intent.getIntExtra("enterType", 0)
        idList = apiCommonModel!!.morePhotoFileArray!!
        photoPath = idList[requestPhotoIndex]
        // Loading animation: animated decoder depends on the API level
        val imageView = binding.ivLoading
        // A dedicated loader is built so the drawable decodes as an animation: ImageDecoderDecoder
        // needs API 28, so older devices fall back to GifDecoder.
        val imageLoader = ImageLoader.Builder(imageView.context)
            .components {
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        imageLoader.enqueue(
            ImageRequest.Builder(imageView.context)
                .data(R.drawable.ic_generate_gif)
                .target(imageView)
                .build()
        )
        // Results collect in this shared list across all photos of one run, so it is emptied
        // before the first request.
        ImageOrientationHelper.resultList().clear()
        startCountDown()
        observeViewModel()
    }

    private fun startCountDown() {
        // Ticks every 50 ms over 5000 ms, so about 100 ticks, each adding 1 to progress; onFinish
        // adds 0.
        countDownTimer = object : CountDownTimer(5000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                setProgressText(1)
            }

            override fun onFinish() {
                setProgressText(0)
            }
        }.start()
    }

    /**
     * Sends photoPath to the view model request for the current stage; any other stage, including
     * the ONE_CODE default, matches no branch and sends nothing. Results arrive through the
     * LiveData observed in observeViewModel.
     */
    private fun performAction() {
        when (stage) {
            FunctionType.TWO_CODE.code -> {
                viewModel.requestIdentityData(photoPath)
            }
            FunctionType.THREE_CODE.code -> {
                viewModel.requestTranslateData(photoPath, apiCommonModel!!.fromLetter ?: "", apiCommonModel!!.toLetter ?: "")
            }

            FunctionType.FOUR_CODE.code -> {
                viewModel.requestTextData(photoPath)
            }

            FunctionType.FIVE_CODE.code -> {
                viewModel.requestUniversalData(photoPath)
            }

            FunctionType.SIX_CODE.code -> {
                viewModel.requestQRCodeData(photoPath)
            }

            FunctionType.SEVEN_CODE.code -> {
                viewModel.requestLocationData(photoPath)
            }

            FunctionType.EIGHT_CODE.code -> {
                viewModel.requestAnimalData(photoPath)
            }

            FunctionType.NINE_CODE.code -> {
                viewModel.requestImageToWordData(photoPath)
            }
        }
    }

    override fun initData() {
        // The request, and for non-zero enterType the rotating and re-saving, run off the main
        // thread; saveResultAndContinue calls this again for every later photo, each time on a new
        // thread.
        Thread {
            if (enterType == 0) {
                performAction()
            } else {
                preparePhoto(photoPath) { performAction() }
            }
        }.start()
    }

    /**
     * If the rotate degree reported by ImageUtils is positive, the decoded bitmap is rotated and
     * saved and the saved path goes through convertPath; otherwise the original path does. An
     * empty string means failure.
     */
    private fun rotateAndProcess(photoPath : String): String {
        var path = ""
        val degree = ImageUtils.getRotateDegree(photoPath)
        //角度不为0的情况需要进行处理
        if (degree > 0) {
            val rotateBitmap = ImageUtils.rotate(BitmapFactory.decodeFile(photoPath), degree, 0F, 0F)
            BitmapHelper.saveBitmap(rotateBitmap, { str ->
                path = convertPath(str)
            }, { errorMsg ->
                ToastHelper.show(errorMsg)
            })
        } else {
            path = convertPath(photoPath)
        }
        return path
    }

    /**
     * 给photoPath赋值，photoPath为空时直接关闭页面
     */
    private fun preparePhoto(path: String, onReady: () -> Unit) {
        // photoPath is overwritten with the prepared copy, so the request, the result page and the
        // saved record use the copy rather than the list entry.
        photoPath = rotateAndProcess(path)
        if (photoPath.isEmpty()){
            finish()
            return
        }
        // Only enterType 3 adds the prepared image to the gallery; the empty lambda ignores the
        // outcome.
        if (enterType==3){
            BitmapHelper.insertToGallery(this, photoPath, {})
        }
        //准备好了开始运行
        onReady()
    }

    /**
     * Returns the path of a correctly oriented copy of the image, the original path if nothing
     * has to change, or an empty string on failure.
     */
    private fun convertPath(path: String): String {
        var r: String = path
        //判断是否需要旋转
        val needFlag = ImageOrientationHelper.needsRotation(path)
        // When neither the back-lens flag nor needsRotation applies, nothing is re-saved and r
        // stays the input path. For a back-lens photo the loaded bitmap is corrected only if
        // needed; otherwise decodeWithOrientation yields the corrected bitmap directly.
        if (isBackLens || needFlag) {
            val convertBitmap = if (isBackLens) {
                BitmapHelper.loadBitmap(this, path, true)?.let {
                    if (needFlag)
                        ImageOrientationHelper.correctOrientation(it)
                    else it
                }
            } else {
                ImageOrientationHelper.decodeWithOrientation(path)
            }
            if (convertBitmap == null) {
                r = ""
                ToastHelper.show("生成出错")
            }
            convertBitmap?.let {
                // r is returned holding whatever the success or error callback has set by the time
                // saveBitmap returns: the saved path or an empty string.
                BitmapHelper.saveBitmap(it, {
                    r = it
                }, { errorMsg ->
                    r = ""
                    ToastHelper.show(errorMsg)
                })
            }
        }
        return r
    }

    private fun cancelCountDown() {
        countDownTimer.cancel()
    }

    private fun setProgressText(value: Int) {
        // Values below 100 are added, so 40 with value 1 becomes 41; 100 or more pins progress to
        // 100, which showResultPage passes once a result arrives.
        progress = if (value < 100) progress + value else 100
        val str = "正在生成中..."
        val spannableString = SpannableString(str)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.c_6E3CF7)
                ds.isUnderlineText = false
            }

        }, 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvLoadingText.movementMethod = LinkMovementMethod.getInstance()
        binding.tvLoadingText.highlightColor = 0
        binding.tvLoadingText.text = spannableString
    }

    private fun observeViewModel() {
        // Any error stops the timer and closes the screen, abandoning any remaining photos.
        viewModel.errorMessage.observe(this) {
            LogHelper.error("initObserve--生成失败")
            ToastHelper.show("识别失败")
            cancelCountDown()
            finish()
        }
        viewModel.resultText.observe(this) { dataText ->
            showResultPage(dataText)
        }

        // Only the first entry of the result list is used, and its baike_info description is
        // treated as the text result.
        viewModel.universalResult.observe(this) { universalModel ->
            val result = universalModel.result[0]
            showResultPage(result.baike_info.description)
        }

        // Image-to-Word is asynchronous: the transform call returns a task id that is then polled.
        viewModel.imageTransformResult.observe(this) {
            viewModel.getImageToWordResultData(it.task_id)
        }

        viewModel.imageToWordResult.observe(this) {
            // Below 100 percent the same task is requested again at once, so polling continues
            // through this observer until it completes.
            if (it.percent < 100) {
                viewModel.getImageToWordResultData(it.task_id)
            } else {
                showResult(it.result_data)
            }
        }

    }

    /**
     * Shared end point for the text-producing stages: a null or empty result closes the screen
     * with a toast; otherwise the result is stored and the next photo started, and only after the
     * last one does the result page open with the latest result.
     */
    private fun showResultPage(result: String?) {
        cancelCountDown()
        setProgressText(100)
        if (result.isNullOrEmpty()) {
            ToastHelper.show("生成失败")
            finish()
            return
        }
        saveResultAndContinue(result) {
            UniversalResultActivity.start(
                photoPath,
                MmkvHelper.get().getString("result_title_fake", ""),
                result,
                false,
                ""
            )
            finish()
        }
    }

    /**
     * Stores the result and moves on to the next photo, or calls [onFinished] after the last one.
     */
    private fun saveResultAndContinue(result: String, onFinished: () -> Unit) {
        ImageOrientationHelper.resultList().add(result)
        // With three paths in idList, indexes 0 and 1 advance and restart initData; index 2 equals
        // size - 1 and calls onFinished.
        if (requestPhotoIndex == idList.size - 1) {
            onFinished()
        } else {
            requestPhotoIndex++
            photoPath = idList[requestPhotoIndex]
            initData()
        }
    }

    private fun showResult(data: ImageTransformResultDataModel) {
        // Fails when neither a Word nor an Excel link came back.
        if (data.excel.isEmpty() && data.word.isEmpty()) {
            LogHelper.info(data.toString())
            LogHelper.error("openWordTips--生成失败")
            ToastHelper.show("生成失败")
            finish()
            return
        }
        // A Word link takes priority over an Excel link; the record is saved under the same label
        // in both cases.
        val uri = if (data.word.isNotEmpty()) {
            RecordManager.saveRecord(photoPath, "图片转Word", data.word)
            data.word
        } else if (data.excel.isNotEmpty()) {
            RecordManager.saveRecord(photoPath, "图片转Word", data.excel)
            data.excel
        } else {
            ""
        }

        // The link is handed to whichever app the user picks, and this screen closes right after.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        startActivity(Intent.createChooser(intent, "Open with"))
        finish()
    }

    companion object {
        /**
         * Uses the application context, and a null isBackLens is stored as false.
         */
        fun start(apiCommonModel: ApiCommonModel, enterType: Int,isBackLens:Boolean?) {
            val intent = Intent(Utils.getApp(), PhotoGeneratingActivity::class.java)
            intent.putExtra("apiCommonModel", apiCommonModel)
            intent.putExtra("enterType", enterType)
            intent.putExtra("isBackLens", isBackLens?:false)
            ActivityUtils.startActivity(intent)
        }
    }
}
