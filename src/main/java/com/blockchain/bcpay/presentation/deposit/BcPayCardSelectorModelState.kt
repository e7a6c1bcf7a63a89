package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.domain.paymentmethods.model.PaymentMethod

/**
 * Local state for the modal card selector. Populated from the payment methods
 * returned by `BcPayPaymentMethodsService`.
 */
data class BcPayCardSelectorModelState(
    val cards: List<PaymentMethod.Card> = emptyList(),
    val googlePay: PaymentMethod.GooglePay? = null,
    val isLoading: Boolean = true,
) : ModelState
