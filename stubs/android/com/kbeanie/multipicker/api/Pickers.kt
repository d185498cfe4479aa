/*
 * Stand-in for the kbeanie multipicker image pickers (see core/MultiPicker.kt); request codes are
 * the ones EternalPickerHelper answers to.
 */
package com.kbeanie.multipicker.api

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.core.ImagePickerImpl
import java.io.File

class ImagePicker(fragment: Fragment) : ImagePickerImpl(fragment, 3111) {

    fun pickImage() = start(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))

    /**
     * Reads only the intent's single data URI; the library also takes the ClipData of a multiple
     * selection.
     */
    override fun source(data: Intent?): Uri? = data?.data
}

class CameraImagePicker(fragment: Fragment) : ImagePickerImpl(fragment, 4222) {

    private var path: String? = null

    /** Starts the camera and returns the path of the file it writes to. */
    fun pickImage(): String {
        val file = cacheFile("camera_")
        path = file.absolutePath
        val context = fragment.requireContext()
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        start(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        return file.absolutePath
    }

    /** Picks up the path of a camera request started before the app was recreated. */
    fun reinitialize(path: String?) {
        this.path = path
    }

    override fun source(data: Intent?): Uri? = path?.let { Uri.fromFile(File(it)) }
}
