/*
 * Decodes a migration status object: "isEligibleForMigration" becomes shouldMigrateFunds, and
 * "balancesToMigrate" becomes a string-keyed map of asset balance entries.
 */
package com.blockchain.api.exchangemigration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeMigrationStatusDto(
    @SerialName("isEligibleForMigration") val shouldMigrateFunds: Boolean,
    @SerialName("balancesToMigrate") val assets: Map<String, ExchangeMigrationAssetBalanceDto>
)
