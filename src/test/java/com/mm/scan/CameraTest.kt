/*
 * Robolectric tests of RealCameraActivity under different function codes. Each test stores a code
 * with KVFunUtils.setCode, starts the camera screen, and feeds it photos in one of two ways: as a
 * gallery-pick result, or by calling its private handleCapturedPath through reflection. The test
 * then checks which activity is started next and what ApiCommonModel it carries. The photos are
 * real 8x8 PNG files in filesDir, so the paths handed over point at decodable images. The target
 * language is set back to "en" after every test.
 */
package com.mm.scan

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.mm.app_real.activity.LookMorePhotoActivity
import com.mm.app_real.activity.RealCameraActivity
import com.mm.app_real.model.ApiCommonModel
import com.mm.common.ui.widgets.TitleBar
import com.mm.scan.activity.PhotoGeneratingActivity
import com.skydoves.powerspinner.PowerSpinnerView
import language.LanguageConfig
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.KVFunUtils
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    /**
     * Runs after every test, so a target language changed during one test does not carry into the
     * next.
     */
    @After
    fun resetLanguage() = LanguageConfig.setTargetLanguage("en")

    /**
     * Stores the function code before starting the camera, because every test's expected mode
     * depends on it. Returns the launched instance after idle() has run.
     */
    private fun open(code: Int): RealCameraActivity {
        KVFunUtils.setCode(code)
        RealCameraActivity.start()
        return launchNext<RealCameraActivity>().get().also { idle() }
    }

    /**
     * Each call writes a distinct file named with a random UUID, so paths never collide and later
     * byte comparisons are meaningful.
     */
    private fun photo() = File(app.filesDir, "${UUID.randomUUID()}.png").also { f ->
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    // hands a saved photo over as onImageSaved does
    private fun RealCameraActivity.capture(path: String = photo()) = path.also {
        // handleCapturedPath is private, so it is looked up by reflection and made accessible. The
        // path is returned so tests can compare it with the paths the model later carries.
        RealCameraActivity::class.java.getDeclaredMethod("handleCapturedPath", String::class.java)
            .apply { isAccessible = true }.invoke(this, it)
        idle()
    }

    /**
     * Consumes one entry from the shadow application's queue of started activities and checks its
     * component class. The call fails if nothing was started.
     */
    private fun next(type: Class<*>): Intent = shadowOf(app).nextStartedActivity.also {
        assertEquals(type.name, it.component!!.className)
    }

    /**
     * The cast fails if the intent has no "apiCommonModel" extra.
     */
    private fun Intent.model() = getSerializableExtra("apiCommonModel") as ApiCommonModel

    private fun generated() = next(PhotoGeneratingActivity::class.java).model()

    @Test
    fun singlePagePickOpensGeneratingWithCopy() {
        // Code 1 on the default tab expects a gallery pick to go straight to the generating
        // screen.
        val camera = open(1)
        val src = photo()
        camera.findViewById<View>(R.id.cl_photo).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Answers the ACTION_GET_CONTENT request with a file Uri that points at the PNG just
        // written.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(src))))
        idle()
        val intent = next(PhotoGeneratingActivity::class.java)
        // The pick path is expected to send enterType 3 and a single copied file, which has the
        // same bytes as the source but a different path. The camera then finishes itself.
        assertEquals(3, intent.getIntExtra("enterType", 0))
        val path = intent.model().morePhotoFileArray!!.single()
        assertNotEquals(src, path)
        assertArrayEquals(File(src).readBytes(), File(path).readBytes())
        assertTrue(camera.isFinishing)
    }

    @Test
    fun multiPageCollectsTenAndRefusesTheEleventh() {
        val camera = open(1)
        // Tab index 1 is the multi-page mode, in which captures accumulate instead of opening the
        // next screen.
        camera.findViewById<TabLayout>(R.id.tab_layout).run { selectTab(getTabAt(1)) }
        val count = camera.findViewById<TextView>(R.id.tv_photo_count)
        val more = camera.findViewById<View>(R.id.cl_more_photo_container)
        // After three captures, the counter reads 3, the more-photos container is visible, and no
        // activity has been started yet.
        val paths = List(3) { camera.capture() }
        assertEquals("3", count.text.toString())
        assertEquals(View.VISIBLE, more.visibility)
        assertNull(shadowOf(app).nextStartedActivity)
        // Seven more captures make ten. The eleventh is refused with the toast "已经到拍摄照片最大张数" and
        // the counter stays at 10.
        val all = paths + List(7) { camera.capture() }
        camera.capture()
        assertEquals("已经到拍摄照片最大张数", ShadowToast.getTextOfLatestToast())
        assertEquals("10", count.text.toString())
        // Tapping the container passes all ten paths, in capture order, to LookMorePhotoActivity.
        more.performClick()
        assertEquals(all, next(LookMorePhotoActivity::class.java).model().morePhotoFileArray)
    }

    @Test
    fun idCardAsksForBackThenSendsBoth() {
        // Under code 2 the first capture only switches the hint to identify_reverse_desc and
        // starts nothing. The second capture sends front then back together.
        val camera = open(2)
        val front = camera.capture()
        assertEquals(camera.getString(R.string.identify_reverse_desc), camera.findViewById<TextView>(R.id.tv_identify_desc).text)
        assertNull(shadowOf(app).nextStartedActivity)
        val back = camera.capture()
        assertEquals(listOf(front, back), generated().morePhotoFileArray)
    }

    @Test
    fun translateSpinnerChoiceReachesModel() {
        val camera = open(3)
        // The spinner has no id, so it is found as the single PowerSpinnerView child of the title
        // bar.
        val spinner = camera.findViewById<TitleBar>(R.id.title_bar).run {
            (0 until childCount).map { getChildAt(it) }.filterIsInstance<PowerSpinnerView>().single()
        }
        assertTrue(spinner.isShown)
        // Choosing index 2 must show up as "jp" in the toLetter field of the model passed on.
        spinner.selectItemByIndex(2)
        camera.capture()
        assertEquals("jp", generated().toLetter)
    }

    @Test
    fun universalCaptureOpensGenerating() {
        // Code 5 opens the generating screen right after one capture, carrying only that path.
        val camera = open(5)
        val path = camera.capture()
        assertEquals(listOf(path), generated().morePhotoFileArray)
    }

    @Test
    fun cameraWithoutPermissionAsksFirst() {
        val camera = open(1)
        // Robolectric grants no runtime permission by default. Tapping the shutter therefore shows
        // the PermissionDialog fragment first, and confirming it must request CAMERA.
        camera.findViewById<View>(R.id.iv_camera_btn).performClick()
        idle()
        val dialog = camera.supportFragmentManager.findFragmentByTag("PermissionDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(shadowOf(camera).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
    }

    @Test
    fun guideShowsOnFirstResumeInAModeOnly() {
        // The RealFunctionDialog guide shows on the first open of code 2 but not on the second,
        // and again on the first open of code 3. This shows that the shown-once state is kept per
        // code and outlives the activity instance.
        val tag = "RealFunctionDialog"
        assertNotNull(open(2).supportFragmentManager.findFragmentByTag(tag))
        assertNull(open(2).supportFragmentManager.findFragmentByTag(tag))
        assertNotNull(open(3).supportFragmentManager.findFragmentByTag(tag))
    }
}
