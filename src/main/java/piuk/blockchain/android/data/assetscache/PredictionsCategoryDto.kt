/*
 * Holds one predictions category for kotlinx.serialization; only slug and logoUrl may be null.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

@Serializable
data class PredictionsCategoryDto(
    val id: Int,
    val title: String,
    val slug: String?,
    val logoUrl: String?,
)
