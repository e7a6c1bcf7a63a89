/*
 * Returns a copy of the given state with flag set to false and every other field unchanged.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

/** State reducer — resets the flag */
internal class ResetFlagCoroutine {
    suspend fun run(state: SNSPreviewPhotoDocumentViewModel.ViewState): SNSPreviewPhotoDocumentViewModel.ViewState =
        state.copy(flag = false)
}
