/*
 * Registers a one-off result launcher on the activity's registry and opens the system picker for
 * images. When the picker returns, each picked Uri is copied to a new photo path, and the callback
 * gets the list of paths.
 */
package utils

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/** Picks images with the system picker and copies them into the app's files. */
object AlbumPicker {
    fun pickImages(activity: ComponentActivity, single: Boolean, callback: (List<String>) -> Unit) {
        var launcher: ActivityResultLauncher<String>? = null
        // The launcher unregisters itself once a result arrives, so the fixed key can be
        // registered again on the next call. An empty result, such as a cancel, gives no callback.
        val onPicked = { uris: List<Uri> ->
            launcher?.unregister()
            if (uris.isNotEmpty()) callback(uris.map { copy(activity, it) })
        }
        // Registering on the registry without a lifecycle owner is allowed at any point, not only
        // before the activity starts.
        val registry = activity.activityResultRegistry
        launcher = if (single) {
            registry.register("album_picker", ActivityResultContracts.GetContent()) { onPicked(listOfNotNull(it)) }
        } else {
            registry.register("album_picker", ActivityResultContracts.GetMultipleContents(), onPicked)
        }
        launcher.launch("image/*")
    }

    /**
     * Each picked image gets its own new path, so picking three images yields three files.
     */
    private fun copy(activity: ComponentActivity, uri: Uri): String {
        val file = File(PhotoPathProvider.newPhotoPath())
        activity.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.path
    }
}
