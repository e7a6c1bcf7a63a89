/*
 * Deletes each file in the list in turn, logging its absolute path first.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.internal.camera.photo.presentation.document.DocCaptureLogger
import java.io.File

/** Coroutine block — deletes the given files */
internal class DeleteFilesCoroutine(
    private val files: List<File>
) {
    suspend fun run() {
        files.forEach {
            // The path is logged before the delete call, so it appears even when deletion fails.
            DocCaptureLogger.debug("DocCapture", "deleting ${it.absolutePath}")
            it.delete()
        }
    }
}
