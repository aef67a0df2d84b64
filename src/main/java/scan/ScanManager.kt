/*
 * Reads the stored function code and saves results to history, titled from the settings key
 * result_title_fake.
 */
package scan

import common.SettingsStore
import record.RecordManager
import storage.KVFunUtils

object ScanManager {
    fun getScanType() = KVFunUtils.getCode()

    fun saveResult(filePath: String, desc: String) = RecordManager.saveRecord(
        filePath, SettingsStore.getInstance().getString("result_title_fake", ""), null, desc
    )
}
