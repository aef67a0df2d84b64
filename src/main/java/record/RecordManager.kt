package record

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mm.app_real.model.ResultHistoryModel
import storage.KVFunUtils
import util.PhotoIdStore

object RecordManager {
    fun currentFunctionType() = KVFunUtils.getCode()

    /** Appends an entry for the current function code, with the card photo ids in use, to the history. */
    fun saveRecord(filePath: String, title: String, url: String?, desc: String = "") {
        val gson = Gson()
        val json = KVFunUtils.getHistoryJson()
        val list = if (json.isEmpty()) ArrayList() else
            gson.fromJson<ArrayList<ResultHistoryModel>>(json, object : TypeToken<ArrayList<ResultHistoryModel>>() {}.type)
        list.add(ResultHistoryModel(filePath, title, desc, url, currentFunctionType(), gson.toJson(PhotoIdStore.ids)))
        KVFunUtils.setHistoryJson(gson.toJson(list))
    }
}
