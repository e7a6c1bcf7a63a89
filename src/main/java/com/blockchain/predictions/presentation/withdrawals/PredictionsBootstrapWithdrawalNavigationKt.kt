/*
 * Turns a WithdrawalDestination into a navigation call, packing what the target needs into string
 * arguments. A wallet travels by its enum name, a config as JSON through its generated serializer,
 * and a wallet list as comma-joined names; None navigates nowhere.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.navigation.NavHostController

import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.presentation.PredictionsDestination

import kotlinx.serialization.json.Json

fun NavHostController.toWithdrawalDestination(
    destination: WithdrawalDestination
) {
    val navController = this
    when (destination) {
        is WithdrawalDestination.AccountSelection -> {
            // The wallet goes by enum name, so the receiving side can look it up again with the
            // same enum.
            navController.navigateTo(
                PredictionsDestination.WithdrawalAsset,
                listOf(
                    NavArgument(
                        "PredictionsSelectedWithdrawalWallet",
                        destination.withdrawalWallet.name
                    )
                ),
            )
        }

        is WithdrawalDestination.EnterAmount -> {
            navController.navigateTo(
                PredictionsDestination.WithdrawalEnterAmount,
                listOf(
                    NavArgument(
                        "PredictionsWithdrawalEnterAmountConfig",
                        Json.encodeToString(
                            PredictionsWithdrawalConfig.serializer(),
                            destination.config
                        )
                    )
                ),
            )
        }

        is WithdrawalDestination.WalletTypeSelectionSheet -> {
            navController.navigateTo(
                PredictionsDestination.WithdrawFundsBottomSheet,
                listOf(
                    NavArgument(
                        "PredictionsAvailableWithdrawalWallets",
                        value = destination.availableWallets.joinToString(",") { it.name }
                    )
                )
            )
        }

        // No screen to open, yet the branch keeps every destination handled explicitly in the
        // when.
        WithdrawalDestination.None -> {}
    }
}
