/* Stand-in for the kbeanie multipicker result (see core/MultiPicker.kt): the stored image's path. */
package com.kbeanie.multipicker.api.entity

/**
 * Carries only the path; the library's ChosenImage also holds the size, orientation and thumbnail
 * paths.
 */
class ChosenImage(var originalPath: String)
