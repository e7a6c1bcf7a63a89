package com.blockchain.bcpay.presentation.buy

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

/**
 * pairs starts as Loading, and no payment method type is eligible until this list is set.
 */
data class BcPayBuySelectAssetModelState(
    val pairs: DataResource<List<TradingCurrencyPair>> = DataResource.Loading,
    val filterTerm: String = "",
    val eligiblePaymentMethodTypes: List<PaymentMethodType> = emptyList(),
) : ModelState
