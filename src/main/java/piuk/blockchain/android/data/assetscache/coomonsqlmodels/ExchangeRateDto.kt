package piuk.blockchain.android.data.assetscache.coomonsqlmodels

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.ExchangeRate
import kotlinx.serialization.Serializable

/**
 * An exchange rate as cached: the rate as a plain decimal string and both currencies' tickers.
 */
@Serializable
data class ExchangeRateDto(
    val rate: String,
    val fromTicker: String,
    val toTicker: String,
)

fun ExchangeRate.toSerializableDto(): ExchangeRateDto =
    ExchangeRateDto(rate.toPlainString(), from.networkTicker, to.networkTicker)

/**
 * Null when the catalogue no longer knows either currency.
 */
fun ExchangeRateDto.toExchangeRate(assetCatalogue: AssetCatalogue): ExchangeRate? {
    val from = assetCatalogue.fromNetworkTicker(fromTicker) ?: return null
    val to = assetCatalogue.fromNetworkTicker(toTicker) ?: return null
    return ExchangeRate(rate.toBigDecimal(), from, to)
}
