package com.blockchain.componentlib.control

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Swap
import com.blockchain.componentlib.theme.AppTheme

/** Which of the two amounts of a [TwoCurrenciesInput] the user is typing into. */
enum class InputCurrency {
    Currency1, Currency2
}

/** The other input. */
fun InputCurrency.flip(): InputCurrency = when (this) {
    InputCurrency.Currency1 -> InputCurrency.Currency2
    InputCurrency.Currency2 -> InputCurrency.Currency1
}

/** The same as [InputCurrency.flip], for callers that pass the input as an argument. */
@JvmName("flipOf")
fun flip(input: InputCurrency): InputCurrency = input.flip()

/**
 * An amount as an input shows it: the text being typed with its currency symbol ([Input]), or an
 * amount already formatted with its symbol ([Formatted]).
 */
sealed interface CurrencyValue {
    val value: String

    data class Input(
        override val value: String,
        val currencySymbol: String,
        val isFiat: Boolean,
        val isError: Boolean = false
    ) : CurrencyValue

    data class Formatted(override val value: String) : CurrencyValue
}

/** The text shown: the symbol before a fiat amount and after a crypto one; an empty input shows 0. */
fun CurrencyValue.displayText(): String = when (this) {
    is CurrencyValue.Input -> {
        val amount = value.ifEmpty { "0" }
        when {
            currencySymbol.isEmpty() -> amount
            isFiat -> currencySymbol + amount
            else -> "$amount $currencySymbol"
        }
    }
    is CurrencyValue.Formatted -> value
}

@Composable
private fun CurrencyValueText(value: CurrencyValue, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = value.displayText(),
        style = style,
        color = if ((value as? CurrencyValue.Input)?.isError == true) AppTheme.colors.error else color,
        textAlign = TextAlign.Center,
        maxLines = 1
    )
}

/** One amount, large and centred. */
@Composable
fun SimpleCurrencyInput(
    input: CurrencyValue.Input,
    modifier: Modifier = Modifier
) {
    CurrencyValueText(
        modifier = modifier.fillMaxWidth().testTag("SimpleCurrencyInput"),
        value = input,
        style = AppTheme.typography.display2,
        color = AppTheme.colors.title
    )
}

/**
 * Two amounts of the same value in two currencies: the one being typed ([selectedCurrency]) large
 * above, the other small below, and a button that swaps them. [fiatAmount] is the Currency1 amount,
 * [cryptoAmount] the Currency2 one.
 */
@Composable
fun TwoCurrenciesInput(
    selectedCurrency: InputCurrency,
    fiatAmount: CurrencyValue,
    cryptoAmount: CurrencyValue,
    onFlip: () -> Unit,
    modifier: Modifier = Modifier
) {
    val (main, other) = when (selectedCurrency) {
        InputCurrency.Currency1 -> fiatAmount to cryptoAmount
        InputCurrency.Currency2 -> cryptoAmount to fiatAmount
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
    ) {
        CurrencyValueText(
            modifier = Modifier.testTag("TwoCurrenciesInput_Main"),
            value = main,
            style = AppTheme.typography.display2,
            color = AppTheme.colors.title
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            CurrencyValueText(
                modifier = Modifier.testTag("TwoCurrenciesInput_Other"),
                value = other,
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body
            )
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .testTag("TwoCurrenciesInput_Flip")
                    .clickable(onClick = onFlip),
                imageResource = Icons.Swap.withTint(AppTheme.colors.primary)
            )
        }
    }
}
