/*
 * Wraps the multipicker library's gallery and camera pickers for one fragment and sends results
 * from both to a single callback. A picker must be set up before its pick method is called,
 * because the pick methods dereference the field with !!. The camera picker returns a path when it
 * starts. That path is saved to and restored from a Bundle. When the fragment was recreated and
 * the field is null, handleOnActivityResult rebuilds the camera picker and reinitializes it with
 * that path. Results are forwarded only for RESULT_OK with one of the two request codes in the
 * companion.
 */
package cz.drasania.zdravivmobilu

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.core.ImagePickerImpl

class EternalPickerHelper(
  private val fragment: Fragment,
  private val imagePickerCallback: ImagePickerCallback,
) {

  //
  // Image pickers
  //

  private var cameraImagePicker: CameraImagePicker? = null
  private var imagePicker: ImagePicker? = null

  //
  // Private fields
  //

  private var pickerPath: String? = null

  fun pickGallery() {
    imagePicker!!.pickImage()
  }

  fun pickCamera() {
    // Keep the returned path, because a rebuilt camera picker needs it to find the captured image.
    pickerPath = cameraImagePicker!!.pickImage()
  }

  fun setupGalleryPicker() {
    imagePicker = ImagePicker(fragment).also { setupImagePicker(it) }
  }

  fun setupCameraPicker(reinit: Boolean = false) {
    cameraImagePicker = CameraImagePicker(fragment).also {
      setupImagePicker(it)
      // Reinitializing with a null path happens if loadInstanceState did not run or found nothing
      // before this call.
      if (reinit) it.reinitialize(pickerPath)
    }
  }

  private fun setupImagePicker(picker: ImagePickerImpl) {
    picker.run {
      setCacheLocation(400)
      setImagePickerCallback(imagePickerCallback)
      shouldGenerateMetadata(false)
      shouldGenerateThumbnails(false)
      // Picked images are capped at 1024 by 1024.
      ensureMaxSize(1024, 1024)
      setQuality(100)
    }
  }

  fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == PICK_CAMERA_IMAGE) {
        // The field is null after the fragment is recreated, so the picker is rebuilt from the
        // restored path before the result is submitted.
        if (cameraImagePicker == null) setupCameraPicker(reinit = true)
        cameraImagePicker?.submit(data)
        return
      }
      if (requestCode == PICK_GALLERY_IMAGE_OR_FILE) {
        if (imagePicker == null) setupGalleryPicker()
        imagePicker?.submit(data)
      }
    }
  }

  fun saveInstanceState(outState: Bundle) {
    with(outState) {
      putString(PICKER_PATH, pickerPath)
    }
  }

  fun loadInstanceState(savedInstanceState: Bundle?) {
    savedInstanceState?.run {
      if (containsKey(PICKER_PATH)) {
        pickerPath = getString(PICKER_PATH)
      }
    }
  }

  companion object {
    //
    // Image picker request codes
    //
    const val PICK_GALLERY_IMAGE_OR_FILE = 3111
    const val PICK_CAMERA_IMAGE = 4222

    //
    // Image and file picker values
    //
    private const val PICKER_PATH = "picker_path"
  }
}
