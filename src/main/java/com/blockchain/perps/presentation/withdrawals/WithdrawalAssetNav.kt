/*
 * Defines two navigation events: showing a set of networks to choose from, or starting a
 * withdrawal to one account on one network. Equality for the second ignores the account instance.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import info.blockchain.balance.CoinNetwork

internal sealed class WithdrawalAssetNav : NavigationEvent {
    data class SelectNetwork(val networks: Set<CoinNetwork>) : WithdrawalAssetNav()
    data class StartWithdrawFlow(
        val destination: SingleAccount,
        val network: CoinNetwork,
    ) : WithdrawalAssetNav() {
        // Destinations are compared by currency and id rather than by instance
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Classes must match exactly, so an instance of another class never equals this event.
            if (javaClass != other?.javaClass) return false
            other as StartWithdrawFlow
            if (destination.currency != other.destination.currency) return false
            if (destination.id != other.destination.id) return false
            if (network != other.network) return false
            return true
        }

        override fun hashCode(): Int {
            // Hashes the same three fields that equals checks, so equal events always share a hash
            // code.
            var result = destination.currency.hashCode()
            result = 31 * result + destination.id.hashCode()
            result = 31 * result + network.hashCode()
            return result
        }
    }
}
