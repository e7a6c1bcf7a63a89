package info.blockchain.balance

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/** The price of one [from] in [to]: 1 BTC = [rate] USD. */
data class ExchangeRate(
    val rate: BigDecimal,
    val from: Currency,
    val to: Currency,
) {
    /**
     * The amount in the other currency of the pair, at that currency's precision: an amount of
     * [from] is multiplied by the rate, an amount of [to] divided by it.
     */
    fun convert(value: Money, roundingMode: RoundingMode = RoundingMode.HALF_UP): Money = when (value.currency) {
        from -> Money.fromMajor(to, (value.toBigDecimal() * rate).setScale(to.precisionDp, roundingMode))
        to -> Money.fromMajor(
            from,
            if (rate.signum() == 0) BigDecimal.ZERO else value.toBigDecimal().divide(rate, from.precisionDp, roundingMode),
        )
        else -> throw IllegalArgumentException(
            "Can't convert ${value.currency.networkTicker} with a ${from.networkTicker}-${to.networkTicker} rate",
        )
    }

    operator fun times(value: Money): Money = convert(value)

    /** The rate the other way round: 1 USD = 1/[rate] BTC, to 34 significant digits. */
    fun inverse(roundingMode: RoundingMode = RoundingMode.HALF_UP): ExchangeRate = ExchangeRate(
        if (rate.signum() == 0) BigDecimal.ZERO else BigDecimal.ONE.divide(rate, MathContext(34, roundingMode)),
        to,
        from,
    )

    /** One [from], in [to]. */
    val price: Money get() = Money.fromMajor(to, rate)
}

/** A market of two currencies, written "BTC-USD". */
data class CurrencyPair(
    val source: Currency,
    val destination: Currency,
) {
    val rawValue: String get() = "${source.networkTicker}-${destination.networkTicker}"

    /** The pair's two currencies, source first. */
    val currencies: List<Currency> get() = listOf(source, destination)

    companion object {
        /** The pair of a "BTC-USD" string, or null when either ticker is unknown. */
        fun fromRawPair(fromCurrencyTicker: String, assetCatalogue: AssetCatalogue): CurrencyPair? {
            val parts = fromCurrencyTicker.split("-")
            if (parts.size != 2) return null
            val source = assetCatalogue.fromNetworkTicker(parts[0]) ?: return null
            val destination = assetCatalogue.fromNetworkTicker(parts[1]) ?: return null
            return CurrencyPair(source, destination)
        }
    }
}

/** Every currency the app knows, looked up by ticker. */
interface AssetCatalogue {
    /** A fiat currency or an asset. */
    fun fromNetworkTicker(symbol: String): Currency?

    fun assetInfoFromNetworkTicker(symbol: String): AssetInfo?

    fun fiatFromNetworkTicker(symbol: String): FiatCurrency?

    /** The token with this contract address on the chain [l1chain]. */
    fun assetFromL1ChainByContractAddress(l1chain: String, contractAddress: String): AssetInfo?

    /** The fiat currency markets are priced in. */
    fun marketsFiat(): FiatCurrency
}
