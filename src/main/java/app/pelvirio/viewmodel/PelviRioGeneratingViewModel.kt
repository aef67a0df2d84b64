/*
 * Wraps the ScanApi recognition calls for one screen, running each on the IO dispatcher inside
 * viewModelScope so the work is cancelled when the view model is cleared. Every request reports
 * through the same pair of LiveData: results go to resultLiveData and failures to errorLiveData,
 * both through postValue because the calls run on the IO dispatcher. Identity scans keep one flag,
 * so the first call sends the front side and every later call sends the back.
 */
package app.pelvirio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ScanApi
import base.BaseViewModel
import com.mm.app_real.model.RequestIDCardScanModel
import com.mm.app_real.model.WordsResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PelviRioGeneratingViewModel : BaseViewModel() {

    // Only the first identity scan is sent as the card's front side; later ones are the back.
    private var isFrontPending = true

    /**
     * All four requests share this field, so an observer cannot tell which request produced a
     * value unless it tracks which one it last started.
     */
    val resultLiveData = MutableLiveData<String>()

    val errorLiveData = MutableLiveData<String>()

    fun requestIdentityData(filePath: String) {
        val model = if (isFrontPending) {
            // The flag is cleared before the request runs, so a failed front scan is not retried
            // as the front; the next call goes out as BACK.
            isFrontPending = false
            RequestIDCardScanModel(filePath, ScanApi.CardSide.FRONT)
        } else {
            RequestIDCardScanModel(filePath, ScanApi.CardSide.BACK)
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.identityData(model, {
                    resultLiveData.postValue(it)
                },
                    {
                        errorLiveData.postValue(it)
                    })
            }
        }
    }

    fun requestScanData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.scanGeneral(filePath, onSuccess = {
                    resultLiveData.postValue(it)
                },
                    onError = {
                        errorLiveData.postValue(it)
                    })
            }
        }
    }

    fun requestTextData(filePath: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.textData(filePath, { result ->
                    val join = joinWords(result)
                    resultLiveData.postValue(join)
                },
                    {
                        errorLiveData.postValue(it)
                    })
            }
        }
    }

    fun requestTranslateData(filePath: String, fromLetter: String, toLetter: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ScanApi.translate(filePath, fromLetter, toLetter, onSuccess = {
                    resultLiveData.postValue(it)
                },
                    onError = {
                        errorLiveData.postValue(it)
                    })
            }
        }
    }

    /**
     * Each entry's words go on their own line, with a trailing newline; for example, ["A","B"]
     * gives "A\nB\n", and an empty list gives an empty string.
     */
    private fun joinWords(result: List<WordsResult>): String {
        val stringBuffer = StringBuffer()
        for (wordsResult in result) {
            stringBuffer.append(wordsResult.words)
            stringBuffer.append("\n")
        }
        return stringBuffer.toString()
    }
}
