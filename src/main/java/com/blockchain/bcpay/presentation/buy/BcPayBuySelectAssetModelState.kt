/*
 * The mutable state behind asset selection: eligible pairs, the current search term, and the
 * payment method types.
 */
package com.blockchain.bcpay.presentation.buy

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePair
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodType

/**
 * Defaults let a no-argument call serve as the initial state: pairs loading, no filter, no payment
 * method types.
 */
data class BcPayBuySelectAssetModelState(
    val pairs: DataResource<List<BcPayEligiblePair>> = DataResource.Loading,
    val filterTerm: String = "",
    val eligiblePaymentMethodTypes: List<PaymentMethodType> = emptyList(),
) : ModelState
