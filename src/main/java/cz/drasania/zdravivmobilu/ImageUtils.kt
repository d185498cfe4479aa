/*
 * Converts Base64 strings to Bitmaps and back, and scales a bitmap so that its longer side equals
 * a given size while its aspect ratio is kept.
 */
package cz.drasania.zdravivmobilu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

class ImageUtils {

  companion object {

    // decodes the part after the data URI prefix ("...,")
    fun convert(base64Str: String) : Bitmap {
      // With no comma, indexOf gives -1, so the whole string is decoded.
      val substring = base64Str.substring(base64Str.indexOf(",")+1)

      val decodedBytes = Base64.decode(
          substring,
          Base64.DEFAULT
      )


      return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

    }

    fun convert(bitmap: Bitmap): String {
      val outputStream = ByteArrayOutputStream()
      // JPEG at quality 100 drops any alpha channel, and the output has no data URI prefix,
      // although the decoder above accepts input with or without one.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
      return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    // fit contain
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
      var width = image.width
      var height = image.height
      val bitmapRatio = width.toFloat() / height.toFloat()
      // For 2000x1000 with maxSize 500, the ratio is 2, giving 500x250. For 1000x2000 the ratio is
      // 0.5, giving 250x500. Square images take the else branch, and smaller images are scaled up.
      if (bitmapRatio > 1) {
        width = maxSize
        height = (width / bitmapRatio).toInt()
      } else {
        height = maxSize
        width = (height * bitmapRatio).toInt()
      }
      return Bitmap.createScaledBitmap(image, width, height, true)
    }

  }
}
