package com.blockchain.predictions.presentation.viewmodel

/**
 * Returns normally, so errors passed here never propagate to the caller.
 */
class ConnectionErrorHandler {
    // Connection errors are ignored
    suspend operator fun invoke(error: Exception) {
    }
}
