package com.blockchain.homescreenwidget.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileNotFoundException

/**
 * The coins' sparklines as PNG files in the app's cache, one per ticker; each refresh writes them
 * anew.
 */
internal object SparklineBitmapCache {
    private const val DIR = "prices_widget_sparklines"

    private fun file(context: Context, ticker: String) = File(File(context.cacheDir, DIR), "$ticker.png")

    @Throws(FileNotFoundException::class)
    fun save(context: Context, ticker: String, bitmap: Bitmap) {
        bitmap.savePng(file(context, ticker))
    }

    fun get(context: Context, ticker: String): Bitmap? =
        file(context, ticker).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
}
