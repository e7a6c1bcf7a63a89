/*
 * Holds migration state: status begins as DataResource.Loading and balances as an empty list until
 * a new copy replaces them.
 */
package com.blockchain.advancedtrading.migration

import com.blockchain.advancedtrading.ExchangeMigrationAssetBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class ExchangeMigrationModelState(
    val status: DataResource<ExchangeMigrationStatus> = DataResource.Loading,
    val balances: List<ExchangeMigrationAssetBalance> = emptyList()
) : ModelState
