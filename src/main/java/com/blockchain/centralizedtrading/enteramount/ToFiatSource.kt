/*
 * Wraps a payment method as a fiat trading source.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.domain.paymentmethods.model.PaymentMethod

/**
 * The receiver is stored as-is as the source's payment method.
 */
private fun PaymentMethod.toFiatSource(): CentralizedTradingSource.FiatPaymentMethod =
    CentralizedTradingSource.FiatPaymentMethod(
        paymentMethod = this,
    )
