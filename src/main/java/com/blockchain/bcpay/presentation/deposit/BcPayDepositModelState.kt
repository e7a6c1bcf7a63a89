package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.transaction.BcPayTransaction
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/**
 * Model state for the BCPay deposit flow.
 *
 * Holds the entered amount, the transaction, the fee quote, the card selection,
 * the resolved payment method type, the fiat currency and the screen timestamp.
 */
data class BcPayDepositModelState(
    val amount: String = "",
    val transaction: BcPayTransaction = BcPayTransaction(),
    val isFetchingQuoteOrPrice: Boolean = false,
    val depositFeeFiat: Money? = null,
    val cardSelection: DataResource<CardSelectionState> = DataResource.Loading,
    val resolvedPaymentMethodType: PaymentMethodType? = null,
    val fiatCurrency: FiatCurrency? = null,
    val now: Long = System.currentTimeMillis()
) : ModelState
