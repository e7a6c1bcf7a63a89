/*
 * Lists the actions for migration balances: loading, optionally for one currency, changing the
 * consolidation currency, and starting migration.
 */
package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import info.blockchain.balance.Currency

sealed class MigrationBalancesIntent : Intent<MigrationBalancesModelState> {

    class LoadMigratedData(val currency: Currency? = null) : MigrationBalancesIntent()
    class UpdateConsolidatedCurrency(val currency: Currency) : MigrationBalancesIntent()

    data object Migrate : MigrationBalancesIntent()
}
