package com.blockchain.bcpay.domain

import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayService
import com.blockchain.bcpay.domain.order.BcPayOrderService
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.bcpay.domain.quote.BcPayQuoteService

/**
 * BC Pay client wrapping a set of product-specific service implementations.
 */
class BcPayClient(
    val paymentMethods: BcPayPaymentMethodsService,
    val eligiblePairs: BcPayEligiblePairsService,
    val quote: BcPayQuoteService,
    val order: BcPayOrderService,
    val googlePay: BcPayGooglePayService,
    val partnerLimits: BcPayLimits,
)
