/* Stand-in for the kbeanie multipicker callback (see core/MultiPicker.kt). */
package com.kbeanie.multipicker.api.callbacks

import com.kbeanie.multipicker.api.entity.ChosenImage

interface ImagePickerCallback {
    fun onImagesChosen(images: MutableList<ChosenImage>?)

    fun onError(message: String?)
}
