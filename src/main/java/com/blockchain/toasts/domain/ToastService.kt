package com.blockchain.toasts.domain

import kotlinx.coroutines.flow.Flow

/**
 * events never emits null in ToastServiceImpl.
 */
interface ToastService {
    val events: Flow<ToastEvent>

    suspend fun show(toast: Toast)

    suspend fun dismissCurrent()
}
