package com.blockchain.toasts.domain

import kotlinx.coroutines.flow.Flow

/**
 * events never emits null in ToastServiceImpl.
 */
interface ToastService {
    val events: Flow<ToastEvent>

    suspend fun show(toast: Toast)

    /** Shows [error]'s message as an error toast. */
    suspend fun showError(error: Exception) =
        show(Toast(message = error.message, icon = Icon.Preset(PresetIcon.ERROR), severity = Severity.ERROR))

    suspend fun dismissCurrent()
}
