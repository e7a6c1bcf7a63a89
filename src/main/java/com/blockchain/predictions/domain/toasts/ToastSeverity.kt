package com.blockchain.predictions.domain.toasts

/** How a toast of the live socket is shown; the names are the backend's. */
enum class ToastSeverity {
    INFO,
    SUCCESS,
    WARNING,
    ERROR
}
