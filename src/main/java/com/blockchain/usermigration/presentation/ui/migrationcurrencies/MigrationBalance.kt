/*
 * Pairs a currency balance with an optional fiat amount.
 */
package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import info.blockchain.balance.Money

data class MigrationBalance(
    val currencyBalance: Money,
    val userFiatBalance: Money?
)
