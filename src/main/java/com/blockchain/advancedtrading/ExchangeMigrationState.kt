/*
 * Holds either no state or an available state carrying a list of asset balances.
 */
package com.blockchain.advancedtrading

sealed class ExchangeMigrationState {
    data object None : ExchangeMigrationState()

    data class Available(
        val balances: List<ExchangeMigrationAssetBalance>
    ) : ExchangeMigrationState()
}
