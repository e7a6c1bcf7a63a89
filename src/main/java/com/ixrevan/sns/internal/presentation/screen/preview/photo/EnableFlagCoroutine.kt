package com.ixrevan.sns.internal.presentation.screen.preview.photo

/** State reducer — enables the flag on the captured state, ignoring the current one */
internal class EnableFlagCoroutine(
    private val state: SNSPreviewPhotoDocumentViewModel.ViewState
) {
    /**
     * Builds from the state captured at construction, so any changes made to the live state since
     * then are discarded.
     */
    suspend fun run(): SNSPreviewPhotoDocumentViewModel.ViewState =
        state.copy(
            flag = true
        )
}
