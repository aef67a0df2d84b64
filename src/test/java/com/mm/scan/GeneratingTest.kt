/*
 * End-to-end Robolectric tests, with native graphics, of PhotoGeneratingActivity and
 * PelviRioGeneratingViewModel against the servers started by startServers() before each test.
 * Photos are drawn as real PNGs containing text lines or a QR code, so recognition has actual
 * content to read. generate() stores a function code and a result title, starts the screen the way
 * the camera does, and polls until a next activity appears or the screen finishes. Assertions then
 * read the extras of that next intent, the stored history JSON, and the LiveData of the view
 * models.
 */
package com.mm.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.LinearLayout
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import app.scan.viewmodel.PhotoGeneratingViewModel
import app.pelvirio.viewmodel.PelviRioGeneratingViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mm.app_real.model.ApiCommonModel
import com.mm.app_real.model.ImageTransformResultDataModel
import com.mm.app_real.model.ImageTransformResultModel
import com.mm.scan.activity.PhotoGeneratingActivity
import com.mm.scan.activity.UniversalResultActivity
import common.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import storage.KVFunUtils
import util.ImageOrientationHelper
import util.PhotoIdStore
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeneratingTest {

    @Before
    fun setUp() = startServers()

    /** A PNG with a line of text each, or a QR code. */
    private fun photo(vararg lines: String, qr: String? = null): String {
        // Height grows by 80 px per line so each line gets its own band. With two lines the bitmap
        // is 640x360 and the baselines sit at y=100 and y=180.
        val bitmap = Bitmap.createBitmap(640, 200 + 80 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { textSize = 56f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 20f, 100f + 80 * i, paint) }
        // The QR matrix is 200x200 and is painted black into the top-left corner of the white
        // background, over any text in that area.
        val matrix = qr?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 200, 200) }
        if (matrix != null) for (x in 0 until 200) for (y in 0 until 200) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        val file = File(app.filesDir, "${UUID.randomUUID()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** Runs the generating screen as the camera starts it; returns the screen it opens next. */
    private fun generate(code: Int, vararg paths: String, enterType: Int = 3): Intent? {
        // The code and the result title are stored before the screen starts. "title" comes back
        // later as extra_title.
        KVFunUtils.setCode(code)
        SettingsStore.getInstance().put("result_title_fake", "title")
        // enterType defaults to 3, the value CameraTest expects the camera to send for a gallery
        // pick.
        PhotoGeneratingActivity.start(ApiCommonModel(paths.toList(), "auto", "en"), enterType, false)
        val screen = launchNext<PhotoGeneratingActivity>().get()
        var next: Intent? = null
        // Polls with a limit of 90 until either an activity has been started or the screen is
        // finishing. A null return means the screen closed without opening anything.
        waitFor(90) { next = shadowOf(app).nextStartedActivity; next != null || screen.isFinishing }
        return next
    }

    /**
     * Fails unless a next screen was started and it carries extra_description.
     */
    private fun result(code: Int, vararg paths: String) = generate(code, *paths)!!.getStringExtra("extra_description")!!

    @Test
    fun recognitionAnswersReachTheResultScreen() {
        // Each code gives a different kind of answer: 4 returns the text found, 3 a translation, 5
        // an image description, 6 the decoded QR text, and 7 and 8 answers that must mention a
        // landmark and an animal.
        val text = generate(4, photo("Hello scanner world"))!!
        assertEquals("title", text.getStringExtra("extra_title"))
        assertTrue(text.getStringExtra("extra_description")!!.contains("scanner"))
        val translated = result(3, photo("Good morning"))
        // The translated text doubles as the failure message, so a failing run shows what came
        // back.
        assertTrue(translated, translated.contains("untranslated") && translated.contains("morning"))
        // A photo with no lines is pure white, so code 5 is expected to report average colour
        // #FFFFFF.
        assertTrue(result(5, photo()).contains("average colour #FFFFFF"))
        // The QR answer is exactly the encoded text followed by one newline.
        assertEquals("https://example.org/scan\n", result(6, photo(qr = "https://example.org/scan")))
        assertTrue(result(7, photo()).contains("landmark"))
        assertTrue(result(8, photo()).contains("animal"))
    }

    @Test
    fun multiplePhotosRunInOrder() {
        val last = photo("Second page")
        val next = generate(4, photo("First page"), last)!!
        // With two photos the next screen receives the last path, and
        // ImageOrientationHelper.resultList holds the answers in the photos' order.
        assertEquals(last, next.getStringExtra("extra_file_path"))
        val results = ImageOrientationHelper.resultList()
        assertTrue(results[0].contains("First") && results[1].contains("Second"))
        // entry type 0 sends every photo as it is, a later one taken turned too
        val turned = File(app.filesDir, "turned.jpg")
        // The turned page is re-encoded as a JPEG, and ExifInterface then writes orientation 6,
        // meaning rotate 90 degrees clockwise, into that file.
        turned.outputStream().use { BitmapFactory.decodeFile(photo("Turned page")).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(turned.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        assertEquals(turned.path, generate(4, photo("Upright page"), turned.path, enterType = 0)!!.getStringExtra("extra_file_path"))
    }

    @Test
    fun idCardShowsBothSides() {
        // Code 2 with a front and a back photo opens UniversalResultActivity. Launching that
        // intent must give one child view per side in ll_image_container.
        val next = generate(2, photo("Front"), photo("Back"))!!
        assertEquals(UniversalResultActivity::class.java.name, next.component!!.className)
        val screen = launchNext<UniversalResultActivity>(next).get()
        assertEquals(2, screen.findViewById<LinearLayout>(R.id.ll_image_container).childCount)
    }

    @Test
    fun imageToWordPollsTheTaskAndOpensTheDocument() {
        // Code 9 ends with a chooser whose wrapped intent opens a .docx link. The same link must
        // also be stored in the history JSON.
        val chooser = generate(9, photo("Word document"))!!
        val url = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString()
        assertTrue(url, url.endsWith(".docx"))
        assertTrue(KVFunUtils.getHistoryJson().contains(url))
        // a spreadsheet-only answer is saved and opened with its own link
        KVFunUtils.setCode(9)
        PhotoGeneratingActivity.start(ApiCommonModel(listOf(photo()), "auto", "en"), 3, false)
        val screen = launchNext<PhotoGeneratingActivity>().get()
        val sheet = "http://127.0.0.1/sheet.xlsx"
        // Setting the ViewModel's LiveData directly skips the server. An answer with only the
        // second link set must still be opened through a chooser and recorded in history.
        ViewModelProvider(screen)[PhotoGeneratingViewModel::class.java].imageToWordResult.value =
            ImageTransformResultModel("sheet", 100, ImageTransformResultDataModel("", sheet))
        assertEquals(sheet, shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
        assertTrue(KVFunUtils.getHistoryJson().contains(sheet))
    }

    @Test
    fun anErrorAnswerToastsAndCloses() {
        // A text file named .png cannot be decoded as an image. Code 5 then ends with no next
        // activity and the toast "识别失败".
        val notAnImage = File(app.filesDir, "note.png").apply { writeText("no picture") }
        assertEquals(null, generate(5, notAnImage.path))
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pelviRioViewModelSendsFrontThenBackAndJoinsWords() {
        val model = PelviRioGeneratingViewModel()
        val results = ArrayList<String>()
        // observeForever needs no lifecycle owner, so every emission is collected. Each waitFor
        // holds the test until that answer arrives before the next request is sent.
        model.resultLiveData.observeForever { results.add(it) }
        // A stale id is seeded so the test can show that the front-side request clears ids left
        // from earlier cards.
        PhotoIdStore.ids.add("stale")
        model.requestIdentityData(photo("Front"))
        waitFor { results.size == 1 }
        model.requestIdentityData(photo("Back"))
        waitFor { results.size == 2 }
        // the front side starts a new card, the back side joins it
        assertEquals(2, PhotoIdStore.ids.size)
        assertTrue("stale" !in PhotoIdStore.ids)
        // A text request joins the recognised lines, each one ending in a newline.
        model.requestTextData(photo("alpha", "bravo"))
        waitFor { results.size == 3 }
        assertEquals("alpha\nbravo\n", results[2])
    }
}
