package com.blockchain.storage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Keeps an image the assistant made (a `data:image/...;base64,` URL): saves it to the app's
 * pictures folder or copies it to the clipboard. Each call tells whether it worked.
 */
class ImageStorageService(private val context: Context) {

    suspend fun saveBase64Image(image: String): Boolean = withContext(Dispatchers.IO) {
        val bytes = decode(image) ?: return@withContext false
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        File(folder, "june-${System.currentTimeMillis()}.png").writeBytes(bytes)
        true
    }

    suspend fun copyBase64Image(image: String): Boolean = withContext(Dispatchers.Main) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("image", image))
        true
    }

    private fun decode(image: String): ByteArray? = try {
        Base64.decode(image.substringAfter("base64,"), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        null
    }
}
