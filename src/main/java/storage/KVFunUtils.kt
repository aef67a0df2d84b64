package storage

import common.SettingsStore

/** The current function code and the result history, kept in the settings store. */
object KVFunUtils {
    fun setCode(code: Int) = SettingsStore.getInstance().put("function_code", code.toString())

    fun getCode() = SettingsStore.getInstance().getString("function_code", "0").toInt()

    fun getHistoryJson() = SettingsStore.getInstance().getString("history_json", "")

    fun setHistoryJson(json: String) = SettingsStore.getInstance().put("history_json", json)
}
