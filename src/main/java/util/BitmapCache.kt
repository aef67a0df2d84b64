package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.mm.common.CommonApplication
import java.io.File

/** Bitmaps kept by id on disk, so a history entry reopened later still finds them. */
object BitmapCache {
    private fun file(id: String) = File(CommonApplication.application.filesDir, "bitmap_cache/$id.png")

    fun put(id: String, bitmap: Bitmap) {
        val file = file(id)
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun getBitmap(id: String): Bitmap? = BitmapFactory.decodeFile(file(id).path)
}
