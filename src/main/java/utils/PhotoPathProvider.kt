/*
 * Returns a new, uniquely named .jpg path inside the camera session's photo directory, calling
 * prepare() on the session first.
 */
package utils

import camera.CameraSessionManager
import java.io.File
import java.util.UUID

object PhotoPathProvider {
    fun newPhotoPath(): String {
        CameraSessionManager.prepare()
        return File(CameraSessionManager.photoDir(), "${UUID.randomUUID()}.jpg").path
    }
}
