package com.blockchain.predictions.domain.toasts

/** Where the operation a toast tells of stands; the names are the backend's. */
enum class ToastStatus {
    CREATED,
    PENDING,
    PROCESSING,
    COMPLETED,
    FAILED,
    CANCELLED,
    UNKNOWN
}
