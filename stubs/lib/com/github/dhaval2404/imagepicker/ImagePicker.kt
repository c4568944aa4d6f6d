// Stand-in for dhaval2404's ImagePicker (not served here): the builder turns its options into an
// intent for the picker's own screen (ImagePickerActivity), which the caller launches itself.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import java.io.File

/**
 * The picked image comes back as a file of the picker's own (in saveDir, else the cache), named
 * with an image extension (the result's data Uri): crop and the size limits travel as the crop
 * extras that gallery apps read, while compress needs an image-editing step that the stand-in has
 * not, so it has no effect here.
 */
class ImagePicker {
    companion object {
        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)
    }

    class Builder internal constructor(private val activity: Activity) {
        private var crop = false
        private var cropX = 0f
        private var cropY = 0f
        private var useCamera = true
        private var useGallery = true
        private var mimeTypes = emptyArray<String>()
        private var maxWidth = 0
        private var maxHeight = 0
        private var saveDir: File? = null

        fun crop(): Builder {
            crop = true
            return this
        }

        /** Crop with this aspect ratio, x to y. */
        fun crop(x: Float, y: Float): Builder {
            crop = true
            cropX = x
            cropY = y
            return this
        }

        fun cameraOnly(): Builder {
            useCamera = true
            useGallery = false
            return this
        }

        fun galleryOnly(): Builder {
            useGallery = true
            useCamera = false
            return this
        }

        @Suppress("UNUSED_PARAMETER")
        fun compress(maxSize: Int): Builder = this

        fun galleryMimeTypes(mimeTypes: Array<String>): Builder {
            this.mimeTypes = mimeTypes
            return this
        }

        fun saveDir(file: File): Builder {
            saveDir = file
            return this
        }

        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = width
            maxHeight = height
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            val gallery = Intent(Intent.ACTION_GET_CONTENT)
            gallery.addCategory(Intent.CATEGORY_OPENABLE)
            gallery.type = if (mimeTypes.size == 1) mimeTypes[0] else "image/*"
            if (mimeTypes.size > 1) gallery.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            if (crop) {
                gallery.putExtra("crop", "true")
                if (cropX > 0f && cropY > 0f) {
                    gallery.putExtra("aspectX", cropX.toInt())
                    gallery.putExtra("aspectY", cropY.toInt())
                }
            }
            if (maxWidth > 0 && maxHeight > 0) {
                gallery.putExtra("outputX", maxWidth)
                gallery.putExtra("outputY", maxHeight)
            }
            val intent = Intent(activity, ImagePickerActivity::class.java)
                .putExtra(ImagePickerActivity.EXTRA_CAMERA, useCamera)
                .putExtra(ImagePickerActivity.EXTRA_SAVE_DIR, saveDir?.absolutePath)
            if (useGallery) intent.putExtra(ImagePickerActivity.EXTRA_GALLERY, gallery)
            onResult(intent)
        }
    }
}
