/*
 * Bundles the text values, payment method, optional fee and terms, recurring-buy choice and quote
 * poll timer that a buy checkout detail view reads. Nullable fields mark the parts that may be
 * absent.
 */
package com.blockchain.transactions.buy.checkout

import com.blockchain.paymentmethods.common.PaymentMethodViewState
import com.blockchain.transactions.buy.common.BuyRecurringBuy

/**
 * Because isCryptoPriceWithZeroMargin is a nullable Boolean, it has three states: true, false, or
 * null when unknown.
 */
data class BuyCheckoutDetailViewState(
    val cryptoPrice: String,
    val isCryptoPriceWithZeroMargin: Boolean?,
    val paymentMethod: PaymentMethodViewState,
    val fiatAmount: String,
    val cryptoAmount: String?,
    val fee: BuyCheckoutDetailFeeViewState?,
    val totalFiat: String?,
    val isMemeCoin: Boolean,
    val depositTradeTerms: BuyCheckoutDetailDepositTermsViewState?,
    val depositWithdrawTerms: BuyCheckoutDetailDepositTermsViewState?,
    val recurringBuy: BuyRecurringBuy?,
    val pollQuoteTimer: BuyCheckoutPollQuoteTimer?,
    val termsAndConditions: List<BuyCheckoutDetailTermsAndConditions>,
)
