package com.blockchain.homescreenwidget.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The coins' icons as PNG files in the app's cache, one per ticker, so that the widget draws them
 * without loading them; an icon older than a day is stale and loaded again.
 */
internal object PricesWidgetIconCache {
    private const val DIR = "prices_widget_icons"
    private val MAX_AGE_MS = TimeUnit.DAYS.toMillis(1)

    private fun file(context: Context, ticker: String) = File(File(context.cacheDir, DIR), "$ticker.png")

    fun isStale(context: Context, ticker: String): Boolean {
        val file = file(context, ticker)
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > MAX_AGE_MS
    }

    fun saveAll(context: Context, icons: Map<String, Bitmap>) {
        icons.forEach { (ticker, bitmap) -> bitmap.savePng(file(context, ticker)) }
    }

    fun get(context: Context, ticker: String): Bitmap? =
        file(context, ticker).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
}

/** Writes the bitmap as a PNG, making the folder first. */
internal fun Bitmap.savePng(file: File) {
    file.parentFile?.mkdirs()
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
}
