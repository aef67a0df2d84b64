/*
 * Returns the stored function code, or 0 when none is stored.
 */
package state

import storage.KVFunUtils

object ShowTypeHolder {
    fun showType() = KVFunUtils.getCode()
}
