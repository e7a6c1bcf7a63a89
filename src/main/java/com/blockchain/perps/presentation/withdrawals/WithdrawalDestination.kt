/*
 * Sealed set of destinations a withdrawal screen can route to, so a `when` over it must cover
 * every case; two cases carry the wallet or init config to pass along.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.presentation.WithdrawalInitConfig

sealed class WithdrawalDestination {

    data object None : WithdrawalDestination()

    data object WalletTypeSelectionSheet : WithdrawalDestination()

    data class AccountSelection(val withdrawalWallet: WithdrawalWallet) : WithdrawalDestination()

    data class EnterAmount(val config: WithdrawalInitConfig) : WithdrawalDestination()
}
