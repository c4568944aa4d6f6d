// Stand-in for ImagePicker's own picking screen (the library is not served here): it launches the
// system gallery, the camera or a chooser of both, keeps the image in a file of its own with an
// image extension and answers its caller with that file's Uri.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

class ImagePickerActivity : ComponentActivity() {
    private lateinit var dir: File
    private lateinit var cameraFile: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dir = intent.getStringExtra(EXTRA_SAVE_DIR)?.let { File(it) } ?: cacheDir
        dir.mkdirs()
        cameraFile = File(dir, savedInstanceState?.getString(CAMERA_FILE) ?: "IMG_${System.currentTimeMillis()}.jpg")
        // A screen recreated while the gallery or the camera is open waits for its answer.
        if (savedInstanceState != null) return
        val gallery = intent.getParcelableExtra<Intent>(EXTRA_GALLERY)
        val camera = if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            // the camera writes the photo into cameraFile, shared through the picker's provider
            val output = FileProvider.getUriForFile(this, "$packageName.imagepicker.provider", cameraFile)
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else null
        val pick = when {
            camera == null -> gallery
            gallery == null -> camera
            else -> Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        }
        startActivityForResult(pick, REQUEST_PICK)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CAMERA_FILE, cameraFile.name)
    }

    /** A gallery answers with the image's Uri, the camera with none (the photo is in cameraFile). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        val file = when {
            resultCode != RESULT_OK -> null
            picked != null -> copy(picked)
            cameraFile.length() > 0 -> cameraFile
            else -> null
        }
        if (file == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }

    /** The picked image in a file of its own, named with its type's extension; null when it can't be read. */
    private fun copy(source: Uri): File? {
        val type = contentResolver.getType(source)
        val extension = if (type != null && type.startsWith("image/")) type.substringAfter('/')
        else source.lastPathSegment?.substringAfterLast('.', "")?.ifEmpty { null } ?: "jpg"
        val file = File(dir, "IMG_${System.currentTimeMillis()}.$extension")
        return try {
            val input = contentResolver.openInputStream(source) ?: return null
            input.use { file.outputStream().use { output -> it.copyTo(output) } }
            file
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        const val EXTRA_GALLERY = "image_picker.gallery"
        const val EXTRA_CAMERA = "image_picker.camera"
        const val EXTRA_SAVE_DIR = "image_picker.save_dir"
        private const val CAMERA_FILE = "image_picker.camera_file"
        private const val REQUEST_PICK = 4711
    }
}
