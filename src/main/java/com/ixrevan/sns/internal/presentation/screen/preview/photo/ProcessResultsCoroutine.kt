/*
 * Logs each capture result and rewrites each type. It stores the results in the view model, then
 * shows the first non-debug item of the model's items with a refresh callback.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.internal.camera.photo.presentation.document.DocCaptureLogger
import com.ixrevan.sns.internal.core.data.model.CapturedDocument

/** Coroutine block — processes document capture results */
internal class ProcessResultsCoroutine(
    private val results: List<CapturedDocument>,
    private val model: SNSPreviewPhotoDocumentViewModel
) {
    suspend fun run() {
        results.forEach { DocCaptureLogger.debug("DocCapture", "result: $it") }
        // A type other than "DEBUG" is replaced by the model's default type, falling back to
        // "DEBUG" when that is null. For example, "ID_CARD" with a null default becomes "DEBUG".
        val docs = results.map {
            it.copy(
                type = when (it.type) {
                    "DEBUG" -> "DEBUG"
                    else -> model.defaultType() ?: "DEBUG"
                }
            )
        }
        // This runs before the lookup below, which reads model.items rather than the local docs.
        model.updateDocuments(docs)

        // Show the first non-debug document, if any
        model.items.firstOrNull { it.type != "DEBUG" }
            ?.let { doc -> model.showResult(doc, RefreshCallback(model)) }
    }
}
