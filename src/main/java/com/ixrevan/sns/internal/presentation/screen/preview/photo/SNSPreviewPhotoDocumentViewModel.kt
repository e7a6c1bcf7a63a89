/*
 * Turns the document check results for a photo preview into on-screen result state, and clears
 * that state again. ValidateDocumentsScope chooses between error codes and warning codes and
 * resolves them to localized text through the view model's config. It fills in a list of document
 * types, builds a DocumentInfo and a new content title, stores them with the preview hidden, and
 * logs the documents. ClearLoadingScope turns loading off, drops documentInfo and shows the
 * preview again.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.core.presentation.base.updateState
import com.ixrevan.sns.internal.core.data.model.DocType
import com.ixrevan.sns.internal.core.data.model.errorMessages
import com.ixrevan.sns.internal.core.data.model.warningMessages
import com.ixrevan.sns.internal.core.data.model.remote.RemoteDocumentDef
import com.ixrevan.sns.internal.core.data.source.extensions.DocTypeConverter
import com.ixrevan.sns.internal.log.LoggerFactory
import com.ixrevan.sns.internal.log.LoggerType
import com.ixrevan.sns.internal.log.logTag
import kotlinx.coroutines.CoroutineScope

internal class SNSPreviewPhotoDocumentViewModel {
    class ValidateDocumentsScope
    internal constructor(private val documents: List<RemoteDocumentDef?>, private val `$this`: SNSPreviewPhotoDocumentViewModel) {
        public suspend operator fun invoke(scope: CoroutineScope) {
            // isWarning is true once any non-null document has isFatal; null entries are skipped.
            val isWarning: Boolean = documents.any { it != null && it.isFatal }
            val loadDocTypes: List<String> = `$this`.loadDocTypes()
            // Only the first localized message of the reported codes is shown.
            val names: List<String> =
                (if (isWarning) {
                    // Codes from every document become keys, are deduplicated by toSet and are
                    // looked up in errorMessages; a missing message or a null config falls back to
                    // the key itself.
                    documents.mapNotNull { it?.errors }
                        .flatMap { codes -> codes.map { `$this`.errorKey(it) } }
                        .toSet()
                        .map { key -> `$this`.config?.errorMessages()?.get(key) ?: key }
                } else {
                    // Same pipeline for the warning path, using warningKey and warningMessages.
                    documents.mapNotNull { it?.warnings }
                        .flatMap { codes -> codes.map { `$this`.warningKey(it) } }
                        .toSet()
                        .map { key -> `$this`.config?.warningMessages()?.get(key) ?: key }
                }).take(1)
            var text: String = names.last()
            // Each name from loadDocTypes is parsed into a DocType, paired with the loaded
            // document and converted to display text; the results, one per line, replace the
            // {docTypes} placeholder.
            text = text.replace(
                "{docTypes}", loadDocTypes.map { docTypeName ->
                    val docTypeConverter: DocTypeConverter = `$this`.getConverter()
                    val type: DocType = DocType.Companion.fromString(docTypeName)
                    docTypeConverter.convert(type.withResult(`$this`.loadDocument()))
                }.joinToString("\n") { it }
            )
            val converter: DocTypeConverter = `$this`.getConverter()
            val docType: DocType = DocType.Companion.fromString(`$this`.getDocTypeString())
            val document = `$this`.loadDocument()
            val fromString: String = `$this`.getText("sns_preview_photo_title")
            // The current doc type, with the document and the localized preview title, is
            // converted into the screen title.
            val title = converter.convert(docType.withResult(document, fromString))
            // When isWarning is true, the only action is retake; otherwise the primary action is
            // continue and the secondary is retake.
            val result: DocumentInfo = DocumentInfo(
                null,
                text,
                if (isWarning) `$this`.getText("sns_preview_idDocError_action_retake") else `$this`.getText(
                    "sns_preview_idDocWarning_action_continue"
                ),
                if (isWarning) null else `$this`.getText("sns_preview_idDocWarning_action_retake"),
                isWarning
            )
            // A null content stays null; otherwise only its title changes.
            `$this`.updateState { state ->
                state.copy(
                    documentInfo = result,
                    showPreview = false,
                    content = state.content?.copy(title = title)
                )
            }
            val message: String = "Got warnings: $documents for ${`$this`.getDocument().getType().value}"
            // Both branches are logged at warning level, with an IllegalArgumentException carrying
            // the same message.
            LoggerFactory.logger(LoggerType.KIBANA).w(
                scope.logTag(),
                message,
                IllegalArgumentException(message)
            )
        }
    }

    internal class ClearLoadingScope
    internal constructor(private val `$this`: SNSPreviewPhotoDocumentViewModel) {
        // Reverses the validate step: documentInfo is cleared and the preview is shown again.
        public suspend operator fun invoke(scope: CoroutineScope) {
            `$this`.setLoading(false)
            `$this`.updateState { state ->
                state.copy(documentInfo = null, showPreview = true)
            }
        }
    }
}
