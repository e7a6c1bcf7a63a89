package info.blockchain.balance

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** How many decimals an amount is written with. */
enum class FormatPrecision {
    /** What fits a list: the fiat's cents, at most 8 decimals of crypto. */
    Short,

    /** Every decimal the amount holds, up to the currency's precision (beyond it for prices). */
    Full,
}

/**
 * An amount of a [Currency], held exactly as a [BigDecimal] of major units (no floating point),
 * never with fewer decimals than the currency's precision. Two amounts are equal when their
 * currency and value are.
 */
sealed class Money : Comparable<Money> {
    abstract val currency: Currency
    protected abstract val value: BigDecimal

    val symbol: String get() = currency.symbol
    val currencyCode: String get() = currency.displayTicker

    /** The most decimals a user may enter for this currency. */
    val maxDecimalPlaces: Int get() = currency.precisionDp

    val isZero: Boolean get() = value.signum() == 0
    val isPositive: Boolean get() = value.signum() > 0

    /** At least one smallest unit (a cent, a satoshi): less can't be sent. */
    val isTransactionable: Boolean get() = toBigInteger().signum() > 0

    @JvmName("isTransactionableValue")
    fun isTransactionable(): Boolean = isTransactionable

    @JvmName("isZeroValue")
    fun isZero(): Boolean = isZero

    @JvmName("isPositiveValue")
    fun isPositive(): Boolean = isPositive

    fun signum(): Int = value.signum()

    fun toBigDecimal(): BigDecimal = value

    /** The amount in the currency's smallest unit, e.g. satoshis or cents. */
    fun toBigInteger(): BigInteger = value.movePointRight(currency.precisionDp).setScale(0, RoundingMode.DOWN).toBigIntegerExact()

    fun toFloat(): Float = value.toFloat()

    /** The major-unit amount at the currency's precision, as servers take it: "12.30". */
    fun toNetworkString(): String = value.setScale(currency.precisionDp, RoundingMode.DOWN).toPlainString()

    operator fun plus(other: Money): Money = fromMajor(currency, value + other.valueIn(currency))
    operator fun minus(other: Money): Money = fromMajor(currency, value - other.valueIn(currency))
    operator fun unaryMinus(): Money = fromMajor(currency, value.negate())
    operator fun times(factor: BigDecimal): Money = fromMajor(currency, value * factor)
    operator fun times(factor: Int): Money = times(factor.toBigDecimal())
    operator fun times(factor: Float): Money = times(factor.toBigDecimal())
    operator fun times(factor: Double): Money = times(factor.toBigDecimal())

    /** The amount divided by [divisor], kept to 18 decimals more than the currency's own. */
    operator fun div(divisor: BigDecimal): Money =
        fromMajor(currency, value.divide(divisor, currency.precisionDp + DIVISION_EXTRA_DIGITS, RoundingMode.HALF_UP).stripZeros())

    /** The ratio of two amounts of one currency. */
    operator fun div(other: Money): BigDecimal =
        value.divide(other.valueIn(currency), currency.precisionDp + DIVISION_EXTRA_DIGITS, RoundingMode.HALF_UP).stripZeros()

    fun abs(): Money = fromMajor(currency, value.abs())

    override fun compareTo(other: Money): Int = value.compareTo(other.valueIn(currency))

    private fun valueIn(expected: Currency): BigDecimal {
        require(currency == expected) { "Can't combine ${currency.networkTicker} and ${expected.networkTicker}" }
        return value
    }

    /**
     * The amount as the user reads it: "$1,234.50", "0.0012 BTC".
     * @param includeDecimalsWhenWhole false writes a whole amount without decimals: "$1,000".
     * @param truncateForDisplay rounds down instead of to the nearest.
     * @param abbreviate writes thousands and up with a suffix: "$1.25M".
     * @param showSign puts "+" before a positive amount.
     * @param maxDecimalPlaces caps the decimals [precision] gives.
     */
    fun toStringWithSymbol(
        includeDecimalsWhenWhole: Boolean = true,
        truncateForDisplay: Boolean = false,
        abbreviate: Boolean = false,
        showSign: Boolean = false,
        includeSymbol: Boolean = true,
        precision: FormatPrecision = FormatPrecision.Short,
        maxDecimalPlaces: Int? = null,
    ): String {
        val number = formatNumber(includeDecimalsWhenWhole, truncateForDisplay, abbreviate, precision, maxDecimalPlaces)
        val sign = when {
            value.signum() < 0 -> "-"
            showSign && value.signum() > 0 -> "+"
            else -> ""
        }
        return when {
            !includeSymbol -> sign + number
            currency.type == CurrencyType.FIAT -> sign + symbol + number
            else -> "$sign$number $symbol"
        }
    }

    /** The number alone: "1,234.50". */
    fun toStringWithoutSymbol(precision: FormatPrecision = FormatPrecision.Short): String =
        (if (value.signum() < 0) "-" else "") + formatNumber(true, false, false, precision, null)

    override fun equals(other: Any?): Boolean = other is Money && other.currency == currency && other.value.compareTo(value) == 0

    override fun hashCode(): Int = 31 * currency.hashCode() + value.stripZeros().hashCode()

    override fun toString(): String = toStringWithSymbol()

    private fun formatNumber(
        includeDecimalsWhenWhole: Boolean,
        truncate: Boolean,
        abbreviate: Boolean,
        precision: FormatPrecision,
        maxDecimalPlaces: Int?,
    ): String {
        val rounding = if (truncate || currency.type == CurrencyType.CRYPTO) RoundingMode.DOWN else RoundingMode.HALF_UP
        var amount = value.abs()
        var suffix = ""
        if (abbreviate) {
            ABBREVIATIONS.firstOrNull { (limit, _) -> amount >= limit }?.let { (limit, letter) ->
                amount = amount.divide(limit)
                suffix = letter
            }
        }
        val isFiat = currency.type == CurrencyType.FIAT
        var maxDecimals = when (precision) {
            FormatPrecision.Short -> if (isFiat) currency.precisionDp else minOf(currency.precisionDp, SHORT_CRYPTO_DECIMALS)
            FormatPrecision.Full -> maxOf(currency.precisionDp, amount.stripZeros().scale())
        }
        if (suffix.isNotEmpty()) maxDecimals = minOf(maxDecimals, ABBREVIATED_DECIMALS)
        if (maxDecimalPlaces != null) maxDecimals = minOf(maxDecimals, maxDecimalPlaces)
        val rounded = amount.setScale(maxDecimals.coerceAtLeast(0), rounding)
        val minDecimals = when {
            !includeDecimalsWhenWhole && rounded.stripZeros().scale() <= 0 -> 0
            suffix.isNotEmpty() || !isFiat -> 0
            else -> minOf(currency.precisionDp, maxDecimals)
        }
        val format = DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.getDefault())).apply {
            minimumFractionDigits = minDecimals
            maximumFractionDigits = maxDecimals.coerceAtLeast(0)
            roundingMode = rounding
        }
        return format.format(rounded) + suffix
    }

    companion object {
        private const val DIVISION_EXTRA_DIGITS = 18
        private const val SHORT_CRYPTO_DECIMALS = 8
        private const val ABBREVIATED_DECIMALS = 2
        private val ABBREVIATIONS = listOf(
            BigDecimal("1000000000000") to "T",
            BigDecimal("1000000000") to "B",
            BigDecimal("1000000") to "M",
            BigDecimal("1000") to "K",
        )

        private fun BigDecimal.stripZeros(): BigDecimal = if (signum() == 0) BigDecimal.ZERO else stripTrailingZeros()

        fun fromMajor(currency: Currency, value: BigDecimal): Money = when (currency) {
            is FiatCurrency -> FiatValue.fromMajor(currency, value)
            is AssetInfo -> CryptoValue.fromMajor(currency, value)
        }

        /** From the smallest unit: 150 cents are $1.50. */
        fun fromMinor(currency: Currency, value: BigInteger): Money =
            fromMajor(currency, BigDecimal(value, currency.precisionDp))

        fun zero(currency: Currency): Money = fromMajor(currency, BigDecimal.ZERO)

        fun min(a: Money, b: Money): Money = if (a <= b) a else b

        fun max(a: Money, b: Money): Money = if (a >= b) a else b

        /** Keeps every decimal given, and at least the currency's precision. */
        internal fun normalise(currency: Currency, value: BigDecimal): BigDecimal =
            value.setScale(maxOf(currency.precisionDp, value.stripZeros().scale()))
    }
}

class FiatValue private constructor(
    override val currency: FiatCurrency,
    override val value: BigDecimal,
) : Money() {
    companion object {
        fun fromMajor(currency: FiatCurrency, value: BigDecimal): FiatValue = FiatValue(currency, normalise(currency, value))

        fun fromMinor(currency: FiatCurrency, value: BigInteger): FiatValue =
            fromMajor(currency, BigDecimal(value, currency.precisionDp))

        fun zero(currency: FiatCurrency): FiatValue = fromMajor(currency, BigDecimal.ZERO)
    }
}

class CryptoValue private constructor(
    override val currency: AssetInfo,
    override val value: BigDecimal,
) : Money() {
    companion object {
        fun fromMajor(currency: AssetInfo, value: BigDecimal): CryptoValue = CryptoValue(currency, normalise(currency, value))

        fun fromMinor(currency: AssetInfo, value: BigInteger): CryptoValue =
            fromMajor(currency, BigDecimal(value, currency.precisionDp))

        fun zero(currency: AssetInfo): CryptoValue = fromMajor(currency, BigDecimal.ZERO)
    }
}

/** The sum of amounts of one currency; there must be at least one. */
fun Iterable<Money>.total(): Money = reduce { sum, amount -> sum + amount }
