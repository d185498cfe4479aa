/*
 * Stand-in for the image pickers of the kbeanie multipicker library. The only versions a registry
 * serves take the old support-library Fragment; the app hands in an androidx Fragment. Written from
 * the app's calls (EternalPickerHelper and its two screens): the gallery picker asks for any image,
 * the camera picker has the camera write into a file of the app's cache; each result is scaled to
 * the maximum size, stored as a JPEG in the cache and handed to the callback with its path.
 */
@file:JvmName("MultiPicker")

package com.kbeanie.multipicker.core

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import java.io.File

abstract class ImagePickerImpl(protected val fragment: Fragment, private val requestCode: Int) {

    private var callback: ImagePickerCallback? = null
    private var maxWidth = Int.MAX_VALUE
    private var maxHeight = Int.MAX_VALUE
    private var quality = 100

    /** Results are kept in the app's cache directory, whatever the location code. */
    fun setCacheLocation(cacheLocation: Int) {}

    fun setImagePickerCallback(callback: ImagePickerCallback) {
        this.callback = callback
    }

    /** Neither metadata nor thumbnails are made by this stand-in; the app turns both off. */
    fun shouldGenerateMetadata(generate: Boolean) {}

    fun shouldGenerateThumbnails(generate: Boolean) {}

    fun ensureMaxSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    fun setQuality(quality: Int) {
        this.quality = quality
    }

    protected fun cacheFile(prefix: String): File =
            File(fragment.requireContext().cacheDir, "$prefix${System.currentTimeMillis()}.jpg")

    protected fun start(intent: Intent) = fragment.startActivityForResult(intent, requestCode)

    protected abstract fun source(data: Intent?): Uri?

    fun submit(data: Intent?) {
        // Decodes, scales and writes on the calling thread before returning; the library does this
        // work on a background thread and calls back on the main thread.
        try {
            val uri = source(data) ?: return callback?.onError("No image") ?: Unit
            val bitmap = fragment.requireContext().contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                    ?: return callback?.onError("Not an image") ?: Unit
            val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true) else bitmap
            val file = cacheFile("image_")
            file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            callback?.onImagesChosen(mutableListOf(ChosenImage(file.absolutePath)))
        } catch (e: Exception) {
            callback?.onError(e.message)
        }
    }
}
