/*
 * Holds one market's listing, price and volume data in a form kotlinx.serialization can encode and
 * decode, with money amounts kept as MoneyDto.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.perps.domain.markets.MarginMode
import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * Only description has a default, so under default Json settings every other field, nullable
 * midPrice included, must be present when decoding; a missing description decodes as null.
 */
@Serializable
data class MarketDto(
    val tradingId: String,
    val name: String,
    val icon: String,
    val symbol: String,
    val description: String? = null,
    val address: String,
    val maxLeverage: Int,
    val marginMode: List<MarginMode>,
    val markPrice: MoneyDto,
    val midPrice: MoneyDto?,
    val funding: Double,
    val openInterest: MoneyDto,
    val dayNotionalVolume: MoneyDto,
    val dayBaseVolume: MoneyDto,
    val categoriesId: Set<String>,
    val daily24Change: Double,
)
