/*
 * Returns a copy of the passed state whose selectedIndex is the constructor's index; the index is
 * not range-checked here.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.photo

/** State reducer — sets the selected index */
internal class SetIndexCoroutine(
    private val index: Int
) {
    suspend fun run(state: SNSPreviewPhotoDocumentViewModel.ViewState): SNSPreviewPhotoDocumentViewModel.ViewState =
        state.copy(
            selectedIndex = index
        )
}
