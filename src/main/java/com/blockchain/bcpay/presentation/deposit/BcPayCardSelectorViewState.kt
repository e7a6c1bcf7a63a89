package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.domain.paymentmethods.model.PaymentMethod

/**
 * Immutable view state for the modal card selector.
 */
data class BcPayCardSelectorViewState(
    val cards: List<PaymentMethod.Card>,
    val googlePay: PaymentMethod.GooglePay?,
    val isLoading: Boolean,
) : ViewState
