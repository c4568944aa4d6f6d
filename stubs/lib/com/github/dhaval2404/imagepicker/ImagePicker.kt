// Stand-in for dhaval2404's ImagePicker (not served here): the builder turns its options into a
// system pick intent (gallery, camera, or a chooser of both) that the caller launches itself.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import java.io.File

/**
 * The picked image comes back as the system picker returns it (the result's data Uri): crop and
 * the size limits travel as the crop extras that gallery apps read, while compress and saveDir
 * need an image-editing step that a bare system intent has not, so they have no effect here.
 */
class ImagePicker {
    companion object {
        /** The intent needs nothing from the activity: the caller launches it. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun with(activity: Activity): Builder = Builder()
    }

    class Builder internal constructor() {
        private var crop = false
        private var cropX = 0f
        private var cropY = 0f
        private var useCamera = true
        private var useGallery = true
        private var mimeTypes = emptyArray<String>()
        private var maxWidth = 0
        private var maxHeight = 0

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

        @Suppress("UNUSED_PARAMETER")
        fun saveDir(file: File): Builder = this

        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = width
            maxHeight = height
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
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
            val intent = when {
                !useGallery -> camera
                !useCamera -> gallery
                else -> Intent.createChooser(gallery, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
            }
            onResult(intent)
        }
    }
}
