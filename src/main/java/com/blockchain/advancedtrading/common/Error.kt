/*
 * Turns limit-order values into validation errors and user-facing text. inputErrors checks the
 * order against spendable balance and the pair's base min and max limits, toAdvTradingError
 * attaches the currency or limit amount each error needs, and text renders it through string
 * resources in a Composable. No error is raised until the price and both amounts are all set.
 */
package com.blockchain.advancedtrading.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingPairAccounts
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R

fun inputErrors(
    direction: AdvTradingDirection,
    pairAccounts: AdvTradingPairAccounts,
    values: AdvTradingLimitOrderValues,
): Set<AdvTradingInputError> {
    // A sell must be covered by the asset balance and a buy by the quote balance. If the balance
    // is unavailable, getOrNull yields null, and == true treats that as no error.
    val quoteAmountNotEnoughBalance = when (direction) {
        AdvTradingDirection.Sell -> {
            pairAccounts.assetAccountSpendableBalance.getOrNull()?.let { it < values.assetAmount.cryptoAmount }
        }

        AdvTradingDirection.Buy -> {
            pairAccounts.quoteAccountSpendableBalance.getOrNull()?.let { it < values.quoteAmount.cryptoAmount }
        }
    } == true && values.areAllSet
    val assetAmountBelowMin = pairAccounts.baseMinLimit > values.assetAmount.cryptoAmount && values.areAllSet
    // A null baseMaxLimit means no upper bound, so no error.
    val assetAmountAboveMax =
        pairAccounts.baseMaxLimit?.let { it < values.assetAmount.cryptoAmount } == true && values.areAllSet

    return setOfNotNull(
        AdvTradingInputError.NotEnoughBalance.takeIf { quoteAmountNotEnoughBalance },
        AdvTradingInputError.BelowMinLimit.takeIf { assetAmountBelowMin },
        AdvTradingInputError.AboveMaxLimit.takeIf { assetAmountAboveMax },
    )
}

fun AdvTradingInputError.toAdvTradingError(
    direction: AdvTradingDirection,
    accounts: AdvTradingPairAccounts,
): AdvTradingError =
    when (this) {
        // Buying spends the quote account and selling spends the asset account, so the error names
        // that account's currency.
        AdvTradingInputError.NotEnoughBalance -> AdvTradingError.NotEnoughBalance(
            when (direction) {
                AdvTradingDirection.Buy -> accounts.quoteAccount
                AdvTradingDirection.Sell -> accounts.assetAccount
            }.currency,
        )

        AdvTradingInputError.BelowMinLimit -> AdvTradingError.BelowMinLimit(accounts.baseMinLimit)
        // inputErrors only reports AboveMaxLimit when baseMaxLimit is non-null, so checkNotNull
        // holds for errors produced there.
        AdvTradingInputError.AboveMaxLimit -> AdvTradingError.AboveMaxLimit(checkNotNull(accounts.baseMaxLimit))
    }

@Composable
fun AdvTradingError.text(): String =
    when (this) {
        is AdvTradingError.NotEnoughBalance -> stringResource(R.string.not_enough_funds, currency.displayTicker)
        is AdvTradingError.BelowMinLimit -> stringResource(
            R.string.adv_trading_error_below_min,
            amount.toStringWithSymbol(),
        )

        is AdvTradingError.AboveMaxLimit -> stringResource(
            R.string.adv_trading_error_above_max,
            amount.toStringWithSymbol(),
        )
    }
