package com.blockchain.toasts.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class ToastServiceImpl(
    val toastCenter: ToastCenter
) : ToastService {

    /**
     * Null entries from the center's stream are filtered out, so collectors never receive null.
     */
    override val events: Flow<ToastEvent>
        get() = toastCenter.events.filterNotNull()

    override suspend fun show(toast: Toast) {
        toastCenter.upsert(toast)
    }

    override suspend fun dismissCurrent() {
        toastCenter.dismissCurrent()
    }
}
