package common

import android.content.Context
import android.content.SharedPreferences
import com.mm.common.CommonApplication

/**
 * The app's one key-value store, on SharedPreferences. It is reached under several names
 * (util, utils and support SettingsStore, util.MmkvHelper) that all read the same file.
 */
class SettingsStore private constructor(private val sp: SharedPreferences) {

    fun getBoolean(key: String) = sp.getBoolean(key, false)

    fun getBooleanOrDefault(key: String, default: Boolean) = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    companion object {
        @JvmStatic
        fun getInstance() = SettingsStore(
            CommonApplication.application.getSharedPreferences("settings", Context.MODE_PRIVATE)
        )

        fun instance() = getInstance()

        fun get() = getInstance()
    }
}
