package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

interface OpenPositionConfirmationIntent : Intent<OpenPositionConfirmationModelState> {
    /**
     * Stateless singleton intent: places the order of the pending transaction.
     */
    data object Confirm : OpenPositionConfirmationIntent
}
