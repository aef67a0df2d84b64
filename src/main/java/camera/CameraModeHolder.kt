package camera

import storage.KVFunUtils

object CameraModeHolder {
    fun getMode() = KVFunUtils.getCode()
}
