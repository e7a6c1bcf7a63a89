/*
 * Screen state: migrated balances and the consolidated balance load separately, plus an extra
 * loading flag.
 */
package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class MigrationBalancesModelState(
    val migratedBalances: DataResource<List<MigrationBalance>>,
    val consolidatedBalance: DataResource<MigrationBalance>,
    val isLoading: Boolean
) : ModelState
