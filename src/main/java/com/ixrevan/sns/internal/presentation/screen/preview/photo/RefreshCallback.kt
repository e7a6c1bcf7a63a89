/*
 * Wraps the view model's refreshModel call as a no-argument function for showResult.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

/** Refresh callback passed to showResult */
internal class RefreshCallback(
    private val model: SNSPreviewPhotoDocumentViewModel
) : () -> Unit {
    override fun invoke() {
        model.refreshModel()
    }
}
