/*
 * Supplies one device id per app install. The first call reads the id from a file in internal
 * storage, or writes a random UUID there if the file is missing, and later calls return the value
 * cached in deviceId.
 */
package com.caltenor.ai.mdisdk.sentry.android.core

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.UUID

object Installation {
    const val INSTALLATION = "INSTALLATION"

    @JvmField
    var deviceId: String? = null

    private val UTF_8: Charset = Charset.forName("UTF-8")

    /**
     * Loads the device id persisted in the internal storage, or generates one with
     * UUID.randomUUID() and persists it.
     */
    @JvmStatic
    @Synchronized
    fun loadOrCreateDeviceId(context: Context): String {
        // The method is synchronized, so concurrent first calls cannot both create the file.
        var sId = deviceId
        if (sId == null) {
            val installation = File(context.filesDir, INSTALLATION)
            sId = try {
                if (!installation.exists()) {
                    val out = FileOutputStream(installation)
                    out.use {
                        val id = UUID.randomUUID().toString()
                        out.write(id.toByteArray(UTF_8))
                        out.flush()
                        id
                    }
                } else {
                    val f = RandomAccessFile(installation, "r")
                    f.use {
                        // The whole file is read, so whatever bytes it holds become the id
                        // verbatim.
                        val bytes = ByteArray(f.length().toInt())
                        f.readFully(bytes)
                        String(bytes, UTF_8)
                    }
                }
            } catch (e: Throwable) {
                // Any I/O failure is rethrown unchecked and leaves deviceId null, so a later call
                // tries again.
                throw RuntimeException(e)
            }
            deviceId = sId
        }
        return sId
    }
}
