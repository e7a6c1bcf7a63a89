/*
 * Defines two navigation events: starting the withdraw flow toward an account on one network, and
 * offering a choice among a set of networks.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import info.blockchain.balance.CoinNetwork

sealed class PredictionsWithdrawalAssetNav : NavigationEvent {

    class StartWithdrawFlow(
        val destination: SingleAccount,
        val network: CoinNetwork
    ) : PredictionsWithdrawalAssetNav() {

        // Destinations are compared by currency and id rather than by account identity
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartWithdrawFlow) return false

            if (this.destination.currency != other.destination.currency) return false
            if (this.destination.id != other.destination.id) return false
            if (this.network != other.network) return false

            return true
        }

        /**
         * Hashes the same three values equals compares, in the same order, so events that are
         * equal also share a hash code.
         */
        override fun hashCode(): Int {
            var result = destination.currency.hashCode()
            result = 31 * result + destination.id.hashCode()
            result = 31 * result + network.hashCode()
            return result
        }

        /**
         * Needed because StartWithdrawFlow is a plain class, so it gets no generated toString.
         */
        override fun toString(): String =
            "StartWithdrawFlow(destination=$destination, network=$network)"
    }

    /**
     * As a data class, two events are equal exactly when their network sets are equal.
     */
    data class SelectNetwork(val networks: Set<CoinNetwork>) : PredictionsWithdrawalAssetNav()
}
