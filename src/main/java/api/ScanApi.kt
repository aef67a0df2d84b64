package api

import android.graphics.BitmapFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.app_real.model.ImageTransformResultModel
import com.mm.app_real.model.QRCodeModel
import com.mm.app_real.model.RequestIDCardScanModel
import com.mm.app_real.model.UniversalModel
import com.mm.app_real.model.WordsResult
import com.mm.common.CommonApplication
import com.mm.scan.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import util.BitmapCache
import util.PhotoIdStore
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Client of the recognition service at the base url of the app's settings (R.string.scan_api_url).
 * Each call blocks, so callers run it off the main thread; it ends in onSuccess or onError.
 */
object ScanApi {
    enum class CardSide { FRONT, BACK }

    private val client = OkHttpClient.Builder().readTimeout(2, TimeUnit.MINUTES).build()
    private val gson = Gson()

    /** Sends the photo (or nothing, for a GET) and hands on the answer body, or the error. */
    private fun call(path: String, filePath: String?, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        val request = Request.Builder().url(CommonApplication.application.getString(R.string.scan_api_url) + path)
        if (filePath != null) request.post(File(filePath).asRequestBody("image/*".toMediaType()))
        val body = try {
            client.newCall(request.build()).execute().use { response ->
                val text = response.body!!.string()
                if (!response.isSuccessful) return onError(text.ifEmpty { "HTTP ${response.code}" })
                text
            }
        } catch (e: IOException) {
            return onError(e.message ?: e.toString())
        }
        onSuccess(body)
    }

    private fun <T> parsed(type: Type, onSuccess: (T) -> Unit): (String) -> Unit = { onSuccess(gson.fromJson(it, type)) }

    /** Also keeps the card photo for the result screen; a front side starts a new card. */
    fun identityData(request: RequestIDCardScanModel, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        val id = UUID.randomUUID().toString()
        BitmapFactory.decodeFile(request.filePath)?.let { BitmapCache.put(id, it) }
        if (request.side == CardSide.FRONT) PhotoIdStore.ids.clear()
        PhotoIdStore.ids.add(id)
        call("idcard?side=${request.side.name.lowercase()}", request.filePath, onSuccess, onError)
    }

    fun scanGeneral(filePath: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        call("general", filePath, onSuccess, onError)

    fun textData(filePath: String, onSuccess: (List<WordsResult>) -> Unit, onError: (String) -> Unit) =
        call("text", filePath, parsed(object : TypeToken<List<WordsResult>>() {}.type, onSuccess), onError)

    fun translate(filePath: String, fromLetter: String, toLetter: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        call("translate?from=$fromLetter&to=$toLetter", filePath, onSuccess, onError)

    fun qrCodeData(filePath: String, onSuccess: (QRCodeModel) -> Unit, onError: (String) -> Unit) =
        call("qrcode", filePath, parsed(QRCodeModel::class.java, onSuccess), onError)

    fun universalData(filePath: String, onSuccess: (UniversalModel) -> Unit, onError: (String) -> Unit) =
        call("universal", filePath, parsed(UniversalModel::class.java, onSuccess), onError)

    fun animalData(filePath: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        call("animal", filePath, onSuccess, onError)

    fun locationData(filePath: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) =
        call("location", filePath, onSuccess, onError)

    /** Creates the conversion task of a photo into a Word document. */
    fun imageToWordData(filePath: String, onSuccess: (ImageTransformResultModel) -> Unit, onError: (String) -> Unit) =
        call("word", filePath, parsed(ImageTransformResultModel::class.java, onSuccess), onError)

    /** Asks how far the conversion task is, and for its document once done. */
    fun imageToWord(taskId: String, onSuccess: (ImageTransformResultModel) -> Unit, onError: (String) -> Unit) =
        call("word/$taskId", null, parsed(ImageTransformResultModel::class.java, onSuccess), onError)
}
