package com.blockchain.advancedtrading.checkout.composable

import androidx.compose.runtime.Composable
import com.blockchain.advancedtrading.amount.composable.AdvTradingNotEnoughBalance
import info.blockchain.balance.Currency

/** The checkout's sheet when the balance of [currency] no longer covers the order and its fee: the amount screen's. */
@Composable
fun AdvTradingCheckoutBalanceError(
    currency: Currency,
    onCtaClicked: () -> Unit,
) = AdvTradingNotEnoughBalance(currency, onCtaClicked)
