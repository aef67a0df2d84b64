package camera

import com.mm.common.CommonApplication
import java.io.File

object CameraSessionManager {
    fun photoDir() = File(CommonApplication.application.filesDir, "photos")

    /** The folder the captures and picked images are written to. */
    fun prepare() {
        photoDir().mkdirs()
    }
}
