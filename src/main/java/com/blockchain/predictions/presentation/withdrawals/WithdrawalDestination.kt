/*
 * Names the places the withdrawal flow can move to: nowhere, a sheet for picking a wallet type,
 * account selection for one wallet, or amount entry with its config.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet

sealed class WithdrawalDestination {

    data object None : WithdrawalDestination()

    data class WalletTypeSelectionSheet(
        val availableWallets: List<WithdrawalWallet>
    ) : WithdrawalDestination()

    data class AccountSelection(
        val withdrawalWallet: WithdrawalWallet
    ) : WithdrawalDestination()

    data class EnterAmount(
        val config: PredictionsWithdrawalConfig
    ) : WithdrawalDestination()
}
