/*
 * Turns a WithdrawalDestination into a call on the given NavHostController. Any data the target
 * screen needs is passed as a string navigation argument. The account selection screen gets the
 * wallet enum's name, and the amount screen gets its WithdrawalInitConfig serialized to JSON with
 * kotlinx.serialization. The wallet-type sheet takes no arguments, and None leaves the back stack
 * untouched.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.perps.presentation.PerpsDestination
import com.blockchain.perps.presentation.WithdrawalInitConfig
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun toWithdrawalDestination(
    navController: NavHostController,
    destination: WithdrawalDestination
) {
    when (destination) {
        is WithdrawalDestination.AccountSelection -> {
            // Only the enum constant's name travels under this key, not the wallet value itself.
            navController.navigateTo(
                destination = PerpsDestination.WithdrawalSelectAsset,
                arguments = listOf(
                    NavArgument(
                        key = "PerpsSelectedWithdrawalDestinationType",
                        value = destination.withdrawalWallet.name
                    )
                )
            )
        }

        is WithdrawalDestination.EnterAmount -> {
            // The explicit WithdrawalInitConfig type parameter picks that class's serializer, so
            // the whole config becomes one JSON string under this key.
            navController.navigateTo(
                destination = PerpsDestination.WithdrawalEnterAmountScreen,
                arguments = listOf(
                    NavArgument(
                        key = "WithdrawalEnterAmountScreenConfig",
                        value = Json.encodeToString<WithdrawalInitConfig>(destination.config)
                    )
                )
            )
        }

        WithdrawalDestination.WalletTypeSelectionSheet -> {
            navController.navigateTo(
                destination = PerpsDestination.WithdrawFundsBottomSheet
            )
        }

        WithdrawalDestination.None -> {
            // nothing to navigate to
        }
    }
}
