package com.blockchain.componentlib.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import timber.log.Timber

object QRCodeEncoder {
    /** [content] as a black on white QR code [dimension] pixels square; null when it cannot be encoded. */
    fun encodeAsBitmap(content: String, dimension: Int): Bitmap? = try {
        val matrix = QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            dimension,
            dimension,
            mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8")
        )
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        Timber.e(e, "QR code not encoded")
        null
    } catch (e: IllegalArgumentException) {
        Timber.e(e, "QR code not encoded")
        null
    }
}
