package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.transaction.BcPayTransaction
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.commonarch.presentation.mviv2.ModelState
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/**
 * Model state for the BC Pay preview (payment confirmation) screen.
 *
 * Holds the transaction, the deposit fee quote, pay-button loading and
 * the failed payment error.
 */
data class BcPayDepositPreviewModelState(
    val transaction: BcPayTransaction? = null,
    val isFetchingQuoteOrPrice: Boolean = false,
    val depositFeeFiat: Money? = null,
    val resultAmountUsdApprox: Money? = null,
    val googlePayBeneficiaryId: String? = null,
    val isPaying: Boolean = false,
    val orderId: String? = null,
    val paymentError: BcPayTxError.PaymentError? = null,
    val fiatCurrency: FiatCurrency? = null,
    val now: Long = System.currentTimeMillis()
) : ModelState
