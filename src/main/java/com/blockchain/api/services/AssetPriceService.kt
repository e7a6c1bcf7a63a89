package com.blockchain.api.services

import com.blockchain.api.prices.PricesApi
import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/** The price of one [base] in [quote]. */
data class AssetPrice(
    val base: String,
    val quote: String,
    val price: Double,
)

/** One point of a price series: [timestamp] in epoch seconds. */
data class AssetPricePoint(
    val timestamp: Long,
    val price: Double,
)

/** The spacing of a price series' points. */
enum class PriceTimescale(val seconds: Int) {
    FIFTEEN_MINUTES(15 * 60),
    ONE_HOUR(60 * 60),
    ONE_DAY(24 * 60 * 60),
}

/**
 * Prices of several assets in several currencies at once, from the price index. A pair the index
 * has no price for is left out of the answer.
 */
class AssetPriceService(private val api: PricesApi) {

    fun getCurrentPrices(bases: Set<String>, quotes: Set<String>): Single<List<AssetPrice>> = rxSingle {
        pairs(bases, quotes).mapNotNull { (base, quote) -> api.getPrice(base, quote).toPrice() }
    }

    /** The prices at [time], in epoch seconds. */
    fun getHistoricPrices(bases: Set<String>, quotes: Set<String>, time: Long): Single<List<AssetPrice>> = rxSingle {
        pairs(bases, quotes).mapNotNull { (base, quote) -> api.getPriceAt(base, quote, time).toPrice() }
    }

    fun getHistoricPriceSeriesSince(
        asset: String,
        currency: String,
        start: Long,
        scale: PriceTimescale,
    ): Single<List<AssetPricePoint>> = rxSingle {
        when (val series = api.getPriceSeries(asset, currency, start, scale.seconds)) {
            is Outcome.Success -> series.value.map { AssetPricePoint(it.timestamp, it.price) }
            is Outcome.Failure -> throw series.failure
        }
    }

    private fun pairs(bases: Set<String>, quotes: Set<String>) = bases.flatMap { base -> quotes.map { base to it } }

    private fun Outcome<Exception, com.blockchain.api.prices.PriceDto>.toPrice(): AssetPrice? =
        (this as? Outcome.Success)?.value?.let { AssetPrice(it.base, it.quote, it.price.toDouble()) }
}
