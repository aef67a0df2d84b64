package com.mm.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.mm.app_real.model.ApiCommonModel
import com.mm.scan.activity.PhotoGeneratingActivity
import common.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import storage.KVFunUtils
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GeneratingTest {

    @Before
    fun setUp() = startServers()

    private fun photo(text: String): String {
        val bitmap = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawText(text, 20f, 120f, Paint().apply { textSize = 56f; isAntiAlias = true })
        val file = File(app.filesDir, "${UUID.randomUUID()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** Runs the generating screen as the camera starts it; returns the screen it opens next. */
    private fun generate(code: Int, vararg paths: String): Intent? {
        KVFunUtils.setCode(code)
        SettingsStore.getInstance().put("result_title_fake", "title")
        PhotoGeneratingActivity.start(ApiCommonModel(paths.toList(), "auto", "en"), 3, false)
        val screen = launchNext<PhotoGeneratingActivity>().get()
        var next: Intent? = null
        waitFor(60) { next = shadowOf(app).nextStartedActivity; next != null || screen.isFinishing }
        return next
    }

    @Test
    fun textExtraction() {
        val next = generate(4, photo("Hello scanner world"))!!
        assertEquals("title", next.getStringExtra("extra_title"))
        assertTrue(next.getStringExtra("extra_description"), next.getStringExtra("extra_description")!!.contains("scanner"))
    }
}
