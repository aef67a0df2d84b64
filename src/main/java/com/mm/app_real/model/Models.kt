package com.mm.app_real.model

import java.io.Serializable

/** What the camera hands to the generating screen; the photo list is copied, as a parcel would be. */
class ApiCommonModel(photos: List<String>, val fromLetter: String?, val toLetter: String?) : Serializable {
    val morePhotoFileArray: ArrayList<String>? = ArrayList(photos)
}

class RequestIDCardScanModel(val filePath: String, val side: api.ScanApi.CardSide)

class WordsResult(val words: String)

class QRCodeModel(val codes_result: List<CodesResult>)

class CodesResult(val text: List<String>)

class UniversalModel(val result: List<Result>)

class Result(val baike_info: BaikeInfo)

class BaikeInfo(val description: String?)

class ImageTransformResultModel(val task_id: String, val percent: Int, val result_data: ImageTransformResultDataModel)

data class ImageTransformResultDataModel(val word: String, val excel: String)

class ResultHistoryModel(
    val filePath: String,
    val title: String,
    val desc: String,
    val url: String?,
    val code: Int,
    val idList: String
)
