package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable

/** Just a container class that wraps pair of [ticker,priceDto]
 * */
@Serializable
data class CachedMemeDto(
    val ticker: String,
    val priceDto: PriceDto?
)
