/*
 * Serializable total and available amounts that hold a perps balance in the JSON cache.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

@Serializable
data class PerpsUiBalanceDto(
    val total: MoneyDto,
    val available: MoneyDto,
)
