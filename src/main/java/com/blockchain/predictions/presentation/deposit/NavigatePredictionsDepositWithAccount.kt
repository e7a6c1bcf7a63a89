/*
 * Routes a deposit for a chosen account and currency. Trading account and DeFi wallet deposits
 * first show an explanation sheet until it has been dismissed for that currency. After that, they
 * go straight to the matching enter-amount screen.
 */
package com.blockchain.predictions.presentation.deposit

import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.presentation.PredictionsDestination

fun NavHostController.navigatePredictionsDepositWithAccount(
    recorder: DismissRecorder,
    accountId: String,
    currency: String,
    method: DepositMethod,
    network: String
) {
    // The dismissal key has the currency code appended, so dismissing the sheet for one currency
    // leaves it showing for the others.
    if (!recorder.isDismissed("predictions_defi_deposit_asset_explanation" + currency) &&
        method in listOf(DepositMethod.TradingAccount, DepositMethod.DefiWallet)
    ) {
        // The sheet also receives the method name and network, which covers the arguments that
        // both enter-amount screens take.
        navigateTo(
            PredictionsDestination.DepositExplanationBottomSheet,
            listOf(
                NavArgument("PredictionsSelectedCurrencyArg", currency),
                NavArgument("PredictionsSelectedAccountIdArg", accountId),
                NavArgument("PredictionsDepositSelectedMethod", method.name),
                NavArgument("PredictionsSelectedNetwork", network)
            )
        )
    } else {
        // Methods other than these two navigate nowhere from here.
        when (method) {
            DepositMethod.TradingAccount ->
                navigateTo(
                    PredictionsDestination.TradingDepositEnterAmountScreen,
                    listOf(
                        NavArgument("PredictionsSelectedCurrencyArg", currency),
                        NavArgument("PredictionsSelectedAccountIdArg", accountId),
                        NavArgument("PredictionsSelectedNetwork", network)
                    )
                )

            // DeFi deposits pass no network argument.
            DepositMethod.DefiWallet ->
                navigateTo(
                    PredictionsDestination.DefiDepositEnterAmountScreen,
                    listOf(
                        NavArgument("PredictionsSelectedCurrencyArg", currency),
                        NavArgument("PredictionsSelectedAccountIdArg", accountId)
                    )
                )

            else -> {}
        }
    }
}
