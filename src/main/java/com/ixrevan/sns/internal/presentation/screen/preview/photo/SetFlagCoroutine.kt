/*
 * Returns a copy of the passed state whose flag is the value fixed at construction; the other
 * fields are kept.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

/** State reducer — sets the flag */
internal class SetFlagCoroutine(
    private val flag: Boolean
) {
    suspend fun run(state: SNSPreviewPhotoDocumentViewModel.ViewState): SNSPreviewPhotoDocumentViewModel.ViewState =
        state.copy(
            flag = flag
        )
}
