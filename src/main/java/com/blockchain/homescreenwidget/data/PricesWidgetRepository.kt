/*
 * Builds the home-screen widget's coin list with prices, 24-hour change and sparklines.
 * getTopCoins requests four things in parallel: current prices, prices from 24 hours ago, asset
 * metadata (only when the caller's cache is empty) and a price series for each coin. It then joins
 * them by uppercase ticker in TOP_COINS order. formatPrice turns each price into a string prefixed
 * with the symbol of the fiat currency selected in CurrencyPrefs, and both methods read that same
 * selection.
 */
package com.blockchain.homescreenwidget.data

import com.blockchain.api.services.AssetCurrencyType
import com.blockchain.api.services.AssetDiscoveryApiService
import com.blockchain.api.services.AssetPriceService
import com.blockchain.api.services.DynamicAsset
import com.blockchain.api.services.PriceTimescale
import com.blockchain.homescreenwidget.domain.WidgetCoin
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.CryptoCurrency
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx3.await

class PricesWidgetRepository(
    private val assetPriceService: AssetPriceService,
    private val assetDiscoveryService: AssetDiscoveryApiService,
    private val currencyPrefs: CurrencyPrefs,
) {
    /**
     * Every request runs as a child of coroutineScope, so a failed current-price, historic-price
     * or metadata call cancels its siblings and is thrown to the caller. Only sparkline failures
     * are caught.
     */
    suspend fun getTopCoins(cachedAssetMap: Map<String, WidgetCoin>): List<WidgetCoin> = coroutineScope {
        val tickers = TOP_COINS.toSet()
        val fiatTickers = setOf(currencyPrefs.selectedFiatCurrency.networkTicker)
        // Converts wall-clock milliseconds to epoch seconds and subtracts one day of seconds, e.g.
        // 1_700_000_000_000 ms gives 1_699_913_600.
        val since24h = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) - 86400L

        // Fetch current prices, historic 24hr ago, asset names, AND sparkline data — all in parallel
        val currentPricesDeferred = async { assetPriceService.getCurrentPrices(tickers, fiatTickers).await() }
        val historicPricesDeferred = async {
            assetPriceService.getHistoricPrices(tickers, fiatTickers, since24h).await()
        }
        val metaDeferred = async {
            // With a non-empty cache the metadata map stays empty, so names, tickers and logos
            // come from the cached coins instead.
            if (cachedAssetMap.isEmpty()) {
                assetDiscoveryService.getCurrencies(AssetCurrencyType.L1Coins, null).await()
                    .associateBy { it.networkTicker.uppercase() }
            } else {
                emptyMap<String, DynamicAsset>()
            }
        }
        // Fetch sparkline data for each coin in parallel — each gets its own series
        val sparklineDeferred = TOP_COINS.map { ticker ->
            async {
                // A failed or missing series becomes an empty list, so one coin's sparkline cannot
                // fail the whole result.
                runCatching {
                    assetPriceService
                        .getHistoricPriceSeriesSince(
                            asset = ticker,
                            currency = fiatTickers.first(),
                            start = since24h,
                            scale = PriceTimescale.FIFTEEN_MINUTES,
                        )
                        .await()
                        .filter { it.price.isFinite() }   // Drop non-finite prices
                        .map { it.price }
                }.getOrDefault(emptyList())
            }
        }

        val currentPrices = currentPricesDeferred.await().associateBy { it.base.uppercase() }
        val historicPrices = historicPricesDeferred.await().associateBy { it.base.uppercase() }
        val meta = metaDeferred.await()
        val sparklineResults = sparklineDeferred.awaitAll()
        // awaitAll returns results in launch order, which is why zipping with TOP_COINS pairs each
        // series with its own ticker.
        val sparklineByTicker = TOP_COINS.zip(sparklineResults).toMap()

        // Coins without a finite current price are dropped, and the rest keep TOP_COINS order.
        TOP_COINS.mapNotNull { ticker ->
            val current = currentPrices[ticker] ?: return@mapNotNull null
            val currentVal = current.price.takeIf { it.isFinite() } ?: return@mapNotNull null

            val historicVal = historicPrices[ticker]?.price?.takeIf { it.isFinite() }
            // Percentage change, e.g. historic 100 and current 105 gives 5.0. A missing, zero or
            // non-finite historic price, or a non-finite result, yields 0.0, which counts as a
            // positive change.
            val change24h = if (historicVal != null && historicVal != 0.0) {
                ((currentVal - historicVal) / historicVal * 100.0).takeIf { it.isFinite() } ?: 0.0
            } else {
                0.0
            }

            val cached = cachedAssetMap[ticker]
            val apiData = meta[ticker]

            // Each field prefers fresh API metadata, then the cached coin, then the bare ticker;
            // the logo falls back to an empty string.
            val currency = CryptoCurrency(
                displayTicker = apiData?.displayTicker ?: cached?.currency?.displayTicker ?: ticker,
                networkTicker = ticker,
                name = apiData?.assetName ?: cached?.currency?.name ?: ticker,
                categories = emptySet(),
                products = emptySet(),
                precisionDp = 8,
                logo = apiData?.logoUrl ?: cached?.currency?.logo ?: "",
                isIndexed = false,
                score = apiData?.score ?: BigInteger.ZERO,
            )
            WidgetCoin(
                currency = currency,
                formattedPrice = formatPrice(currentVal),
                change24h = change24h,
                isPositiveChange = change24h >= 0,
                sparklinePoints = sparklineByTicker[ticker]?.map(Double::toFloat) ?: emptyList(),
            )
        }
    }

    /**
     * Output follows the default locale and the selected fiat's symbol, e.g. in US dollars 1234.5
     * gives "$1,235", 12.345 gives "$12.35" and 0.012345 gives "$0.0123".
     */
    fun formatPrice(price: Double): String {
        val symbol = currencyPrefs.selectedFiatCurrency.symbol
        // Thresholds are checked from largest down, so zero and negative prices fall through to
        // the four-decimal branch.
        return when {
            price >= 1_000 -> "${symbol}${String.format("%,.0f", price)}"
            price >= 1 -> "${symbol}${String.format("%.2f", price)}"
            else -> "${symbol}${String.format("%.4f", price)}"
        }
    }

    private companion object {
        /** The coins the widget lists, in its order. */
        val TOP_COINS = listOf("BTC", "ETH", "ADA", "DOGE", "SHIB")
    }
}
