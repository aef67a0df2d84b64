package util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.provider.MediaStore
import utils.PhotoPathProvider
import java.io.File
import java.io.IOException

/** Saving, loading and publishing photos; also reached as util.ImageSaver. */
object BitmapHelper {
    /** Writes the bitmap to a new photo file; the callbacks run before this returns. */
    fun saveBitmap(bitmap: Bitmap, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        val path = PhotoPathProvider.newPhotoPath()
        try {
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: IOException) {
            return onError("保存失败")
        }
        onSuccess(path)
    }

    /** Decodes the photo, mirrored when it comes from the front lens. */
    fun loadBitmap(context: Context, path: String, mirror: Boolean): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        if (!mirror) return bitmap
        val matrix = Matrix().apply { postScale(-1f, 1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Adds the photo file to the gallery through MediaStore, then calls back with the outcome. */
    fun insertToGallery(context: Context, filePath: String, callback: (String) -> Unit) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, File(filePath).name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        val saved = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                resolver.openOutputStream(uri)?.use { out -> File(filePath).inputStream().use { it.copyTo(out) } }
            } != null
        } catch (e: IOException) {
            false
        }
        callback(if (saved) "已保存到相册" else "保存失败")
    }
}
