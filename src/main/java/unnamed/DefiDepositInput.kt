package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import com.raltarex.domain.DexTxError
import com.raltarex.domain.isBlockingTransaction
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

/*
 * Helpers of the markets DeFi deposit's amount step (DefiDepositEnterAmountViewModel): keypad
 * input, amount formatting, the fiat it prices in and the scopes it runs in.
 */

/** [current] with the keypad's [button] applied. */
fun applyKeypadInput(current: String, button: KeyboardButton): String = updateValue(button, current)

/** The typed text as a number, in the user's locale. */
fun parseAmount(text: String): BigDecimal = text.toBigDecimalFromLocalisedInput()

/** [amount] as text to type on; [maxDecimals] cuts it (rounding down), null keeps every digit. */
fun toInputString(amount: Money, maxDecimals: Int?): String =
    maxDecimals?.let { Money.fromMajor(amount.currency, amount.toBigDecimal().setScale(it, RoundingMode.DOWN)).toUserInput() }
        ?: amount.toUserInput()

/** The side being typed: the text as it stands. */
fun toEditableAmount(currency: Currency, input: String): CurrencyValue.Input = currency.toCurrencyValueInput(input)

/** The derived side: the amount formatted with its symbol. */
fun toDisplayAmount(amount: Money): CurrencyValue.Formatted = amount.toCurrencyValueFormatted()

/** The fiat the markets deposit is priced in. */
fun selectedFiat(assetCatalogue: AssetCatalogue): FiatCurrency = assetCatalogue.marketsFiat()

/** Zero of the markets fiat, made by [money]. */
fun zeroFiatValue(assetCatalogue: AssetCatalogue, money: Money.Companion): Money = money.zero(selectedFiat(assetCatalogue))

fun isBlockingError(error: DexTxError): Boolean = error.isBlockingTransaction()

/** [base] and [path] joined by one [separator]. */
fun joinPath(base: String, separator: String, path: String): String =
    base.removeSuffix(separator) + separator + path.removePrefix(separator)

/** [item] as a list of one, or an empty list when it is null. */
fun <T : Any> singleItemList(item: T?): List<T> = listOfNotNull(item)

/** The coroutine scope [viewModel] runs in until it is cleared. */
fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

/** Opens the signed-in wallet's scope, which holds the deposit's transaction processors, if it is not open yet. */
fun ensureDependencyScope(): Scope = payloadScope
