package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

object ImageOrientationHelper {
    private val results = ArrayList<String>()

    /** Results of the photos of the current generating run, in order. */
    fun resultList() = results

    fun needsRotation(path: String) = ExifInterface(path).let { it.rotationDegrees != 0 || it.isFlipped }

    /** Turns a landscape photo upright: documents and cards are read in portrait. */
    fun correctOrientation(bitmap: Bitmap): Bitmap {
        if (bitmap.width <= bitmap.height) return bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(90f) }, true)
    }

    /** Decodes the photo with its EXIF flip and rotation applied. */
    fun decodeWithOrientation(path: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val exif = ExifInterface(path)
        val matrix = Matrix().apply {
            if (exif.isFlipped) postScale(-1f, 1f)
            postRotate(exif.rotationDegrees.toFloat())
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
