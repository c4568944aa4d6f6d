package com.norvilix.helpers

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

class ShadowFilePickerUtils {

    companion object {

        /**
         * Copies the picked content into filesDir under its display name and returns that path, or
         * null when the copy fails.
         */
        fun getFilePath(uri: Uri, context: Context): String? {
            val returnCursor =
                context.contentResolver.query(uri, null, null, null, null)
            val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = returnCursor?.getColumnIndex(OpenableColumns.SIZE)
            returnCursor?.moveToFirst()
            val name = returnCursor?.getString(nameIndex!!)
            returnCursor?.close()
            // Only the last path segment of the display name, or with none of the Uri, is kept.
            val file = File(context.filesDir, File(name ?: uri.lastPathSegment ?: "document").name)
            try {
                // A name that does not resolve directly inside filesDir is rejected. The throw is
                // caught below, so null is returned.
                if (file.canonicalFile.parentFile != context.filesDir.canonicalFile) {
                    throw IllegalArgumentException("Invalid file name")
                }
                context.contentResolver.openInputStream(uri).use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        val size = inputStream?.available()
                        // The buffer is the smaller of available() and 1 MiB, but never below the default buffer size.
                        val buffers = ByteArray(min(size!!, 1024 * 1024).coerceAtLeast(DEFAULT_BUFFER_SIZE))
                        while (true) {
                            val read = inputStream!!.read(buffers)
                            if (read == -1) {
                                break
                            }
                            outputStream.write(buffers, 0, read)
                        }
                        Log.e("File Size", "Size " + file.length())
                        inputStream!!.close()
                        outputStream.close()
                    }
                }
                Log.e("File Path", "Path " + file.path)
            } catch (e: Exception) {
                Log.e("Exception", "e.message")
                return null
            }
            return file.path
        }
    }

}
