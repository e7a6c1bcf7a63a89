package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.toCurrencyValueInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Money
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a view model, which ends when the view model is cleared. */
object ViewModelScopes {
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** The amount text after a key of the numeric keyboard is pressed. */
object PhoneNumberFormatter {
    fun insert(text: String, input: KeyboardButton): String = input.updateValue(text)
}

/** Both decimal separators ('.' and ',') written as the locale's own, so the text parses in it. */
fun String.normalizeDecimalSeparators(): String {
    val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator
    return map { if (it == '.' || it == ',') separator else it }.joinToString("")
}

/** What the user typed, shown in its currency. */
object AmountFormatting {
    fun formatAmount(currency: Currency, text: String): CurrencyValue.Input = currency.toCurrencyValueInput(text)
}

/** An amount as the user would type it, with at most [maxDecimals] decimals (rounded down) when given. */
object AmountStrings {
    fun format(amount: Money, maxDecimals: Int?): String =
        maxDecimals?.let { Money.fromMajor(amount.currency, amount.toBigDecimal().setScale(it, RoundingMode.DOWN)).toUserInput() }
            ?: amount.toUserInput()
}

/** The starting amount of the perps position screens: none of the collateral the provider holds (USDC). */
object BalanceDefaults {
    private const val COLLATERAL = "USDC"

    fun zeroFor(assetCatalogue: AssetCatalogue, kind: CryptoValue.Companion): CryptoValue =
        kind.zero(assetCatalogue.assetInfoFromNetworkTicker(COLLATERAL) ?: error("$COLLATERAL isn't in the catalogue"))
}
