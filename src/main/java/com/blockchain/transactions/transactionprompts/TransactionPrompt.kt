package com.blockchain.transactions.transactionprompts

import com.blockchain.coincore.SingleAccount
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * What a finished trade may suggest next (buy another asset, a recurring buy, earn on it); the
 * status screen closes the flow when there is none, or when it suggests a swap in place of a sale.
 */
sealed interface TransactionPrompt {
    data class BuyAnotherAssetPrompt(val currency: Currency) : TransactionPrompt

    data class RecurringBuyPrompt(
        val currency: Currency,
        val orderId: String,
        val paymentMethodId: String?,
        val frequency: RecurringBuyFrequency,
        val amount: Money,
    ) : TransactionPrompt

    data class EarnPrompt(
        val tradingAccount: SingleAccount,
        val targetAccount: SingleAccount,
        val rate: Double,
    ) : TransactionPrompt

    data object SwapInsteadOfSellPrompt : TransactionPrompt
}
