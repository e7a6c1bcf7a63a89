package info.blockchain.balance

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MoneyTest {
    private val btc = CryptoCurrency("BTC", "BTC", "Bitcoin", emptySet(), emptySet(), 8)
    private val eth = CryptoCurrency("ETH", "ETH", "Ethereum", emptySet(), emptySet(), 18)
    private val usd = FiatCurrency.Dollars
    private lateinit var locale: Locale

    @Before
    fun setUp() {
        locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() = Locale.setDefault(locale)

    private fun btc(value: String) = Money.fromMajor(btc, BigDecimal(value))
    private fun usd(value: String) = Money.fromMajor(usd, BigDecimal(value))

    @Test
    fun `arithmetic is exact and stays in one currency`() {
        assertEquals(btc("0.3"), btc("0.1") + btc("0.2"))
        assertEquals(btc("0.00000001"), btc("1") - btc("0.99999999"))
        assertEquals(usd("7.50"), usd("2.50") * 3)
        assertEquals(usd("1.50"), Money.fromMinor(usd, BigInteger.valueOf(150)))
        assertEquals(BigInteger.valueOf(12_345_678), btc("0.12345678").toBigInteger())
        assertEquals(listOf(usd("1"), usd("2.25")).total(), usd("3.25"))
        assertTrue(runCatching { btc("1") + usd("1") }.isFailure)
    }

    @Test
    fun `amounts compare by value whatever their scale`() {
        assertEquals(usd("1.5"), usd("1.500"))
        assertEquals(usd("1.5").hashCode(), usd("1.500").hashCode())
        assertTrue(usd("10") > usd("9.99"))
        assertEquals(usd("9.99"), Money.min(usd("10"), usd("9.99")))
        assertTrue(usd("0").isZero && !usd("0").isPositive)
        assertFalse(Money.fromMajor(usd, BigDecimal("0.001")).isTransactionable)
    }

    @Test
    fun `an exchange rate converts both ways at the target precision`() {
        val rate = ExchangeRate(BigDecimal("20000"), btc, usd)
        assertEquals(usd("10000"), rate.convert(btc("0.5")))
        assertEquals(btc("0.00005"), rate.convert(usd("1")))
        assertEquals(btc("0.00333333"), rate.convert(usd("66.6666"), RoundingMode.DOWN))
        assertEquals(btc("0.5"), rate.inverse().convert(usd("10000")))
        assertEquals(usd("20000"), rate.price)
        assertTrue(runCatching { rate.convert(Money.fromMajor(eth, BigDecimal.ONE)) }.isFailure)
    }

    @Test
    fun `formatting follows the currency precision`() {
        assertEquals("$1,234.50", usd("1234.5").toStringWithSymbol())
        assertEquals("-$5.00", usd("-5").toStringWithSymbol())
        assertEquals("$1,000", usd("1000").toStringWithSymbol(includeDecimalsWhenWhole = false))
        assertEquals("0.00012345 BTC", btc("0.00012345").toStringWithSymbol())
        assertEquals("0.12345678 ETH", Money.fromMajor(eth, BigDecimal("0.123456789123")).toStringWithSymbol())
        assertEquals("0.123456789123 ETH", Money.fromMajor(eth, BigDecimal("0.123456789123")).toStringWithSymbol(precision = FormatPrecision.Full))
        assertEquals("$0.0123", usd("0.012345").toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = 4))
        assertEquals("$1.25M", usd("1250000").toStringWithSymbol(abbreviate = true))
        assertEquals("+$2.00", usd("2").toStringWithSymbol(showSign = true))
        assertEquals("1,234.50", usd("1234.5").toStringWithoutSymbol())
        assertEquals("12.30", usd("12.3").toNetworkString())
    }
}
