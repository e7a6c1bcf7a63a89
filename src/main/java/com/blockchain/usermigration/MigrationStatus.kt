/*
 * Pairs a migration state with consolidation currencies, optional consolidation balances and
 * pending balances; NotAvailable is an empty preset with null balances.
 */
package com.blockchain.usermigration

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class MigrationStatus(
    val state: MigrationState,
    val consolidationCurrencies: List<Currency>,
    val consolidationBalances: ConsolidationBalances?,
    val pendingBalances: List<Money>,
) {
    companion object {
        val NotAvailable = MigrationStatus(MigrationState.NOT_AVAILABLE, emptyList(), null, emptyList())
    }
}
