/*
 * Holds one price record as a kotlinx.serialization value: a 24h delta, an optional market cap and
 * two exchange rates.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.ExchangeRateDto
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * Only marketCap may be null, so a price can exist without a market cap.
 */
@Serializable
data class PriceDto(
    val delta24h: Double,
    val marketCap: MoneyDto?,
    val cExchangeRate: ExchangeRateDto,
    val pExchangeRate: ExchangeRateDto,
)
