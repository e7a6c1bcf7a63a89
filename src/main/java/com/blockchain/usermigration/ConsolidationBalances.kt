package com.blockchain.usermigration

import info.blockchain.balance.Money

/** The balances the migration consolidates, and the one balance they become. */
data class ConsolidationBalances(
    val beforeMigrationBalances: List<Money>,
    val afterMigrationBalance: Money,
)
