/*
 * Serializable record pairing a home asset's UI data with a nullable change value and a nullable
 * network name.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

@Serializable
data class NonCustodialAssetStateDto(
    val asset: HomeAssetUiDto,
    val change: Double?,
    val networkName: String?,
)
