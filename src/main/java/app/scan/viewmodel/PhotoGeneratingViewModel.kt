/*
 * Starts each scan request through ScanApi inside viewModelScope, so pending work is cancelled
 * when the ViewModel is cleared, and runs the call on the IO dispatcher. Each request reports
 * through two callbacks: success goes to one of the LiveData fields and failure goes to
 * errorMessage. Both are delivered with postValue, which is valid from any thread. The only state
 * kept between calls is isFrontNext, which makes identity scans depend on call order.
 */
package app.scan.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.mm.app_real.model.ImageTransformResultModel
import com.mm.app_real.model.QRCodeModel
import com.mm.app_real.model.RequestIDCardScanModel
import com.mm.app_real.model.UniversalModel
import com.mm.app_real.model.WordsResult
import api.ScanApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoGeneratingViewModel : BaseViewModel() {
    /**
     * Every request shares this field, so a newer failure replaces the earlier message, and
     * observers cannot tell which request produced it.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Identity, translate, QR, animal, text and location results all land here, so when several
     * run at once, whichever finishes last is the value that stays.
     */
    val resultText = MutableLiveData<String>()
    val universalResult = MutableLiveData<UniversalModel>()
    val imageTransformResult = MutableLiveData<ImageTransformResultModel>()
    val imageToWordResult = MutableLiveData<ImageTransformResultModel>()

    // The first identity scan is sent as the front side, every later one as the back side.
    private var isFrontNext = true

    /**
     * Asks for the result once, after a fixed wait, and never retries. If the scope is cancelled
     * during the delay, no request is sent.
     */
    fun getImageToWordResultData(taskId: String) {
        viewModelScope.launch {
            // Give the conversion task time to finish before asking for its result.
            delay(5000)
            withContext(Dispatchers.IO) {
                ScanApi.imageToWord(
                    taskId,
                    { imageToWordResult.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestIdentityData(filePath: String) {
        // The side is chosen and the flag flipped on the calling thread before launch, so the
        // order of calls decides it. For example, three calls send FRONT, BACK and then BACK.
        // Nothing resets the flag, so only a new ViewModel sends a front side again.
        val request = if (isFrontNext) {
            isFrontNext = false
            RequestIDCardScanModel(filePath, ScanApi.CardSide.FRONT)
        } else {
            RequestIDCardScanModel(filePath, ScanApi.CardSide.BACK)
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.identityData(
                    request,
                    { resultText.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestTranslateData(
        filePath: String,
        fromLetter: String,
        toLetter: String
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.translate(
                    filePath,
                    fromLetter,
                    toLetter,
                    onSuccess = { resultText.postValue(it) },
                    onError = { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestQRCodeData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.qrCodeData(
                    filePath,
                    { resultText.postValue(it.formatQrText()) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestUniversalData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.universalData(
                    filePath,
                    { universalResult.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestImageToWordData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.imageToWordData(
                    filePath,
                    { imageTransformResult.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestAnimalData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.animalData(
                    filePath,
                    { resultText.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestTextData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.textData(
                    filePath,
                    { resultText.postValue(it.formatWordsText()) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    fun requestLocationData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.locationData(
                    filePath,
                    { resultText.postValue(it) },
                    { errorMessage.postValue(it) }
                )
            }
        }
    }

    // One recognized word entry per line.
    private fun List<WordsResult>.formatWordsText(): String {
        // An empty list yields an empty string. Every entry is followed by a newline, including
        // the last, so ["a", "b"] becomes "a\nb\n".
        val stringBuffer = StringBuffer()
        for (wordsResult in this) {
            stringBuffer.append(wordsResult.words)
            stringBuffer.append("\n")
        }
        return stringBuffer.toString()
    }

    // Every text of every decoded code on its own line.
    private fun QRCodeModel.formatQrText(): String {
        val stringBuffer = StringBuffer()
        // Walks every code first and then each text inside it. Codes with texts ["x"] and ["y",
        // "z"] give "x\ny\nz\n", and no codes give an empty string.
        for (codesResult in codes_result) {
            for (text in codesResult.text) {
                stringBuffer.appendLine(text)
            }
        }
        return stringBuffer.toString()
    }
}
