/*
 * Runs a CameraX capture screen whose behavior depends on the mode read from CameraModeHolder:
 * single or multi-page document capture, two-sided ID card capture, and single-shot capture for
 * the other modes. The shutter and lens buttons record pendingAction and go through
 * checkPermissions, which runs takePhoto or toggleLens, or asks for camera and storage permissions
 * first. Captured or album-picked file paths collect in photoPaths through handleCapturedPath.
 * refreshUi redraws the thumbnail, counter and ID card guides from photoPaths, pageType and
 * isFrontSide. Once a mode has enough images, finishAndOpenResult closes this screen and passes
 * the paths and languages on to the result activity.
 */
package com.mm.app_real.activity

import android.Manifest
import android.content.Intent
import android.view.Surface
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import camera.CameraModeHolder
import camera.CameraSessionManager
import com.blankj.utilcode.util.ActivityUtils
import com.mm.app_real.model.ApiCommonModel
import com.mm.common.R
import com.mm.common.ui.widgets.BaseTabLayout
import com.permissionx.guolindev.PermissionX
import com.tencent.bugly.crashreport.CrashReport
import constants.CameraType
import databinding.ActivityRealCameraBinding
import guide.RealFunctionDialog
import image.PhotoLoader
import language.LanguageConfig
import permission.PermissionDialog
import permission.PermissionRationaleDialog
import statistics.StatisticsHandler
import utils.AlbumPicker
import utils.CameraRatioHelper
import utils.PhotoPathProvider
import utils.SettingsStore
import utils.StatusBarHelper
import utils.ToastHelper
import java.io.File

/**
 * Nothing is read from the launching intent, so the capture mode comes only from CameraModeHolder
 * when initView runs.
 */
class RealCameraActivity : BaseTabLayout() {
    // Inflates the view binding and sets its root as the content view
    private val binding by lazy {
        val binding = ActivityRealCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding
    }

    /**
     * Set asynchronously by openCamera's listener, so it stays null until the provider future
     * completes.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Replaced on every bindCamera call; while it is null, takePhoto silently does nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Selects the lens in bindCamera and is also passed to the photo list and result screens.
     */
    private var isFrontCamera = false
    /**
     * Shared by the launch of LookMorePhotoActivity and the check in onActivityResult, so both
     * must use this same value.
     */
    private val requestCode = 0x101
    /**
     * Index 0 is the single-page tab, where one capture finishes the screen; any higher index
     * collects several photos.
     */
    private var pageType = 0    //当前tab页签
    /**
     * Paths in capture order; refreshUi shows the last entry as the thumbnail.
     */
    private var photoPaths = ArrayList<String>()
    private var pendingAction = 0   //0-拍照、1-切换镜头
    /**
     * Holds a placeholder until initView overwrites it from CameraModeHolder, before any UI setup
     * that depends on it.
     */
    private var cameraMode: Int = CameraType.ONE_CODE.code
    //是否是证件正面
    private var isFrontSide = true

    /**
     * Builds a new model on each access, so it reflects photoPaths and the language settings at
     * the moment it is read.
     */
    private val apiModel: ApiCommonModel
        get() = ApiCommonModel(photoPaths, LanguageConfig.getSourceLanguage(), LanguageConfig.getTargetLanguage())

    // Disables the view while the action runs and re-enables it after one second
    private inline fun View.clickWithInterval(crossinline action: () -> Unit) {
        setOnClickListener {
            isClickable = false
            action()
            postDelayed({ isClickable = true }, 1000)
        }
    }

    /**
     * The shutter and lens buttons only set pendingAction, so checkPermissions decides which of
     * the two runs once permissions are confirmed.
     */
    private fun bindClickListeners() {
        binding.ivCameraBtn.clickWithInterval {
            pendingAction = 0
            checkPermissions()
        }

        binding.ivReversalBtn.clickWithInterval {
            pendingAction = 1
            checkPermissions()
        }

        binding.clPhoto.clickWithInterval {
            pickPhotosFromAlbum()
        }

        // Not throttled, because it only closes the title bar popup.
        binding.previewView.setOnClickListener {
            handlePreviewTap()
        }

        binding.clMorePhotoContainer.clickWithInterval {
            LookMorePhotoActivity.start(this, apiModel, isFrontCamera, requestCode)
        }
    }

    override fun initData() {
        CameraSessionManager.prepare()
    }

    override fun onCameraReady() {

    }

    override fun onTabSelected(tabIndex: Int) {
        pageType = tabIndex
        refreshUi()
        if (tabIndex == 0) {
            StatisticsHandler.reportPage("文档扫描单页拍摄页")
        } else {
            StatisticsHandler.reportPage("文档扫描多页拍摄页")
        }
    }

    /**
     * cameraMode must be read before setupTabLayout and refreshUi, which both branch on it.
     */
    override fun initView() {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightStatusBar(this,false)
        cameraMode = CameraModeHolder.getMode()
        binding.titleBar.setBackModel(0)
        binding.titleBar.setStatusBarHeight(true)
        // On the first visit, leaving marks the user as returning and sets the interstitial flag
        // before closing; returning true signals the click as handled.
        binding.titleBar.setOnBackClick(this, {
            if (!SettingsStore.getInstance().getBoolean("is_not_new_people")) {
                SettingsStore.getInstance().putBoolean("is_not_new_people", true)
                SettingsStore.getInstance().putBoolean("not_show_interstitial_flag", true)
            }
            finish()
            true
        })
        val tabLayout = binding.tabLayout
        setupTabLayout(tabLayout, cameraMode)
        refreshUi()
        // openCamera runs before the click listeners are bound, although binding finishes later on
        // the main executor.
        openCamera()
        bindClickListeners()
    }


    /**
     * Only the ONE_CODE branch makes the tab layout visible again, which is how it reappears after
     * onActivityResult clears the list.
     */
    private fun refreshUi() {
        if (cameraMode == CameraType.ONE_CODE.code) {
            binding.tabLayout.visibility = View.VISIBLE
            //判断是几个页签
            if (pageType > 0) {
                //说明可以选择多张图片
                if (photoPaths.size > 0) {
                    // With three paths collected, the thumbnail shows index 2 and the counter
                    // reads 3.
                    val photoPath = photoPaths[photoPaths.size - 1]
                    PhotoLoader.load(binding.ivMorePhoto, File(photoPath))
                    binding.tvPhotoCount.text = photoPaths.size.toString()
                    binding.clMorePhotoContainer.visibility = View.VISIBLE
                } else {
                    binding.clMorePhotoContainer.visibility = View.GONE
                }
            } else {
                binding.clMorePhotoContainer.visibility = View.GONE
            }
        } else if (cameraMode == CameraType.TWO_CODE.code) {
            binding.clIdCard.visibility = View.VISIBLE
            if (isFrontSide) {
                binding.ivIdCardFront.visibility = View.VISIBLE
                binding.ivIdCardBack.visibility = View.GONE
                binding.tvIdentifyDesc.text = resources.getString(com.mm.app_real.R.string.identify_front_desc)
            } else {
                binding.ivIdCardFront.visibility = View.GONE
                binding.ivIdCardBack.visibility = View.VISIBLE
                binding.tvIdentifyDesc.text = resources.getString(com.mm.app_real.R.string.identify_reverse_desc)
            }
        } else if (cameraMode == CameraType.THREE_CODE.code) {
            binding.titleBar.showSpinner(type = 0, index = 1, viewCall = {
                it.lifecycleOwner = this
            })
        }
    }


    /**
     * Called before captures and album picks as well, so an open title bar popup in FOUR_CODE mode
     * is closed first.
     */
    private fun handlePreviewTap() {
        if (cameraMode == CameraType.FOUR_CODE.code) {
            binding.titleBar.dismissPopup()
        }
    }

    /**
     * After the permissions are granted this only binds the camera again; the pending capture or
     * lens switch waits for the next tap.
     */
    private fun requestPermissions() {
        val permissions =
            arrayListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionX.init(this)
            .permissions(permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(PermissionRationaleDialog(getString(R.string.permission_camera_self), deniedList))
            }
            .request { allGranted, _, _ ->
                if (allGranted) openCamera() else finish()
            }
    }

    private fun checkPermissions() {
        // All three permissions must be granted; if any is missing, the explanation dialog is
        // shown instead of the action.
        if (PermissionX.isGranted(this, Manifest.permission.CAMERA) && PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionX.isGranted(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            handlePreviewTap()
            when (pendingAction) {
                0 -> takePhoto()
                1 -> toggleLens()
            }
        } else {
            val dialog = PermissionDialog(
                getString(R.string.permission_camera), object : PermissionDialog.Callback() {
                    override fun confirm() {
                        requestPermissions()
                    }

                    // Cancelling always closes the screen, marking a first-time user as returning
                    // on the way out.
                    override fun cancel() {
                        if (!SettingsStore.getInstance().getBoolean("is_not_new_people")) {
                            SettingsStore.getInstance().putBoolean("is_not_new_people", true)
                            SettingsStore.getInstance().putBoolean("not_show_interstitial_flag", true)
                            finish()
                        }
                        finish()
                    }

                }
            )
            dialog.show(supportFragmentManager, "PermissionDialog")
        }
    }

    /**
     * pageType == 0 tells the picker whether the single-page tab is active.
     */
    private fun pickPhotosFromAlbum() {
        handlePreviewTap()
        AlbumPicker.pickImages(this, pageType == 0) { paths ->
            if (cameraMode == CameraType.TWO_CODE.code) {
                // Only the first picked path is used, so each pick fills one ID card side, front
                // first, through the same path as a camera capture.
                handleCapturedPath(paths[0])
            } else {
                // For other modes the picked images replace anything captured so far before the
                // result screen opens.
                photoPaths.clear()
                photoPaths.addAll(paths)
                finishAndOpenResult()
            }
        }
    }

    /**
     * apiModel is read before the clear, so the result screen is started with the collected paths.
     */
    private fun finishAndOpenResult() {
        finish()
        PelviRioGeneratingActivity.start(apiModel, 3, isFrontCamera)
        photoPaths.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful return from LookMorePhotoActivity drops all collected photos and redraws,
        // which hides the thumbnail and brings the tabs back in ONE_CODE mode.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            photoPaths.clear()
            refreshUi()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A first-time user is marked as returning after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!SettingsStore.getInstance().getBoolean("is_not_new_people")) {
            SettingsStore.getInstance().putBoolean("is_not_new_people", true)
            SettingsStore.getInstance().putBoolean("not_show_interstitial_flag", true)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, but the dialog itself appears only on the first resume for each
        // mode.
        showFunctionDialogIfNeeded()
        if (cameraMode == CameraType.ONE_CODE.code) {
            StatisticsHandler.reportPage("文档扫描单页拍摄页")
        } else if (cameraMode == CameraType.TWO_CODE.code) {
            StatisticsHandler.reportPage("证件扫描拍摄页")
        } else if (cameraMode == CameraType.THREE_CODE.code) {
            StatisticsHandler.reportPage("拍照翻译拍摄页")
        } else if (cameraMode == CameraType.FOUR_CODE.code) {
            StatisticsHandler.reportPage("提取文字拍摄页")
        }
    }

    private fun showFunctionDialogIfNeeded() {
        // Reads the mode again from the holder instead of the field, so it follows the holder's
        // current value.
        val cameraMode = CameraModeHolder.getMode()
        // Each mode has its own flag, which defaults to true and is cleared right after being
        // read, so it is true only once per mode.
        val flag: Boolean = if (cameraMode == CameraType.ONE_CODE.code) {
            val scanTextFirst = SettingsStore.getInstance().getBooleanOrDefault("is_function_scan_text", true)
            SettingsStore.getInstance().putBoolean("is_function_scan_text", false)
            scanTextFirst
        } else if (cameraMode == CameraType.TWO_CODE.code) {
            val idCardFirst = SettingsStore.getInstance().getBooleanOrDefault("is_function_id_card", true)
            SettingsStore.getInstance().putBoolean("is_function_id_card", false)
            idCardFirst
        } else if (cameraMode == CameraType.THREE_CODE.code) {
            val translationFirst = SettingsStore.getInstance().getBooleanOrDefault("is_function_translate", true)
            SettingsStore.getInstance().putBoolean("is_function_translate", false)
            translationFirst
        } else {
            val getTextFirst = SettingsStore.getInstance().getBooleanOrDefault("is_function_get_text", true)
            SettingsStore.getInstance().putBoolean("is_function_get_text", false)
            getTextFirst
        }
        if (flag) {
            RealFunctionDialog().show(supportFragmentManager, "RealFunctionDialog")
        }
    }

    private fun takePhoto() {
        val photoPath = PhotoPathProvider.newPhotoPath()
        val output = ImageCapture.OutputFileOptions.Builder(File(photoPath)).build()
        // The callback runs on the main thread, so handleCapturedPath can update views directly.
        imageCapture?.takePicture(output, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                ToastHelper.show(exception.message ?: "拍照失败")
                CrashReport.postCatchedException(exception)
            }

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // photoPath is the file passed in the output options, so it is the path of the
                // saved image.
                handleCapturedPath(photoPath)
            }
        })
    }

    /**
     * Called from initView, after a permission grant and on each lens switch; every call fetches
     * the provider and rebinds everything.
     */
    private fun openCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            cameraProvider = providerFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera() {
        try {
            // Unbinding first lets a lens switch rebind the use cases without conflicting with the
            // previous binding.
            cameraProvider?.unbindAll()
            val aspectRatio = CameraRatioHelper.getAspectRatio(this)
            // Falls back to ROTATION_0 when the preview view has no display yet, which can happen
            // when the camera opens during initView.
            val rotation = if (binding.previewView.display == null) Surface.ROTATION_0 else binding.previewView.display.rotation
            val preview =
                Preview.Builder().setTargetAspectRatio(aspectRatio).setTargetRotation(rotation).build()
            // Shares the preview's aspect ratio and rotation so the saved image matches the
            // framing the user sees.
            imageCapture =
                ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetAspectRatio(aspectRatio).setTargetRotation(rotation).build()
            val selector =
                CameraSelector.Builder().requireLensFacing(if (isFrontCamera) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK).build()
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            cameraProvider?.bindToLifecycle(this, selector, preview, imageCapture!!)
        } catch (e: Exception) {
            ToastHelper.show(e.message ?: "相机打开失败")
            CrashReport.postCatchedException(e)
        }
    }

    private fun toggleLens() {
        // The flag is flipped before the rebind because bindCamera reads it to choose the lens.
        isFrontCamera = !isFrontCamera
        openCamera()
    }

    /**
     * Used for both camera captures and album picks, so the per-mode limits and transitions apply
     * to both.
     */
    private fun handleCapturedPath(path: String) {
        if (cameraMode == CameraType.ONE_CODE.code) {
            if (pageType > 0) {
                // Allows at most 10 photos: with 9 stored the capture is added to make 10, and the
                // next capture is rejected with a toast.
                if (photoPaths.size < 10) {
                    photoPaths.add(path)
                    refreshUi()
                } else {
                    ToastHelper.show("已经到拍摄照片最大张数")
                }
            } else {
                photoPaths.add(path)
                finishAndOpenResult()
            }
            // Runs after refreshUi, which sets the tabs visible, so once a photo is taken the tab
            // switch stays hidden.
            binding.tabLayout.visibility = View.GONE
        } else if (cameraMode == CameraType.TWO_CODE.code) {
            photoPaths.add(path)
            // The first capture is the front side: it flips isFrontSide and shows the back guide,
            // and the second capture opens the result with both paths.
            if (isFrontSide) {
                isFrontSide = false
                refreshUi()
            } else {
                finishAndOpenResult()
            }
        } else {
            // Any other mode needs only one image before opening the result.
            photoPaths.add(path)
            finishAndOpenResult()
        }
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(RealCameraActivity::class.java)
        }
    }
}
