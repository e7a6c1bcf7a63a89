/*
 * Serializable record pairing a home asset with an optional change value.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/**
 * Every property type, including HomeAssetUiDto, must itself be serializable.
 */
@Serializable
data class CustodialAssetStateDto(
    val asset: HomeAssetUiDto,
    val change: Double?,
)
