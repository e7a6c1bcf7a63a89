package info.blockchain.balance

enum class CurrencyType {
    FIAT,
    CRYPTO,
}

/** A currency money is counted in: a fiat currency or a crypto asset. */
sealed interface Currency {
    val type: CurrencyType

    /** The ticker shown to the user. */
    val displayTicker: String

    /** The ticker the servers know the currency by. */
    val networkTicker: String
    val name: String
    val logo: String

    /** Digits after the decimal point of the smallest unit. */
    val precisionDp: Int

    /** What amounts are written with: "$" for US dollars, the ticker for crypto. */
    val symbol: String
}

/** A national currency, as [java.util.Currency] knows it. */
class FiatCurrency private constructor(override val networkTicker: String) : Currency {
    private val javaCurrency = java.util.Currency.getInstance(networkTicker)

    override val type: CurrencyType get() = CurrencyType.FIAT
    override val displayTicker: String get() = networkTicker
    override val name: String get() = javaCurrency.displayName
    override val logo: String get() = ""
    override val precisionDp: Int get() = javaCurrency.defaultFractionDigits.coerceAtLeast(0)
    override val symbol: String get() = javaCurrency.getSymbol(java.util.Locale.getDefault())

    override fun equals(other: Any?): Boolean = other is FiatCurrency && other.networkTicker == networkTicker
    override fun hashCode(): Int = networkTicker.hashCode()
    override fun toString(): String = networkTicker

    companion object {
        /** The fiat currency with this ISO 4217 code, e.g. "EUR". */
        fun fromCurrencyCode(code: String): FiatCurrency = FiatCurrency(code.uppercase())

        @get:JvmName("getDollarsCurrency")
        val Dollars: FiatCurrency = FiatCurrency("USD")
        val dollars: FiatCurrency get() = Dollars
    }
}
