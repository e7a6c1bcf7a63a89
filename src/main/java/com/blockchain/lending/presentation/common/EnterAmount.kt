/*
 * Runs a lending amount field that shows an amount in `currency` alone, or next to its value in
 * the exchange rate's target currency. Each keystroke goes through lendingInputUpdated, which
 * returns the new typed text and the amount, always in `currency`. buildLendingInputAmount turns
 * that text and amount into the values LendingEnterAmountInput draws. When the user flips or picks
 * max, flippedUserInput and selectMaxUserInput rebuild the typed text from an amount in
 * `currency`. enterAmountError checks that amount against the balance and limits, and
 * AvailableBalance shows the balance with a max button.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.MinimalSecondarySmallButton
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.control.TwoCurrenciesInput
import com.blockchain.componentlib.control.flip
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.stringResources.R
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Picks the single-currency field or the two-currency field from the variant of amount, and hands
 * the two-currency field's flip control to onFlip.
 */
@Composable
fun LendingEnterAmountInput(
    modifier: Modifier = Modifier,
    amount: LendingInputAmount,
    onFlip: () -> Unit,
) {
    when (amount) {
        is LendingInputAmount.CryptoOnly -> SimpleCurrencyInput(
            modifier = modifier,
            input = amount.cryptoValue,
        )

        is LendingInputAmount.CryptoAndFiat -> {
            TwoCurrenciesInput(
                modifier = modifier,
                selectedCurrency = amount.selectedInputCurrency,
                fiatAmount = amount.cryptoValue,
                cryptoAmount = amount.fiatValue,
                onFlip = onFlip,
            )
        }
    }
}

/**
 * amount must be in currency, because with a rate it is converted by that rate into the rate's
 * target currency.
 */
fun buildLendingInputAmount(
    currency: Currency,
    amount: Money,
    userAmountInput: String,
    exchangeRate: ExchangeRate?,
    selectedInputCurrency: InputCurrency,
): LendingInputAmount {
    val money = amount
    val input = userAmountInput
    val rate = exchangeRate
    val inputCurrency = selectedInputCurrency
    // Without a rate the typed text is read as currency, whichever side is selected.
    if (rate == null) {
        return LendingInputAmount.CryptoOnly(
            cryptoValue = currency.toCurrencyValueInput(input),
        )
    }

    val fiat = rate.to
    val fiatMoney = rate.convert(money)
    // The selected side is built from the raw typed text and the other side is formatted from a
    // Money value. For example, with Currency1, typed "0.5" and a rate of 20000 per unit, one side
    // is built from "0.5" and the other is formatted from 10000 in the target currency.
    val inputCurrencyValue = when (inputCurrency) {
        InputCurrency.Currency1 -> currency.toCurrencyValueInput(input)
        InputCurrency.Currency2 -> money.toCurrencyValueFormatted()
    }
    val outputCurrencyValue = when (inputCurrency) {
        InputCurrency.Currency1 -> fiatMoney.toCurrencyValueFormatted()
        InputCurrency.Currency2 -> fiat.toCurrencyValueInput(input)
    }
    // cryptoValue always holds the currency side and fiatValue the rate's target side, whichever
    // side is selected.
    return LendingInputAmount.CryptoAndFiat(
        cryptoValue = inputCurrencyValue,
        fiatValue = outputCurrencyValue,
        selectedInputCurrency = inputCurrency,
    )
}

@Composable
fun AvailableBalance(
    label: String,
    resource: DataResource<Money>,
    maxText: String = stringResource(id = R.string.common_max),
    buttonTag: String? = null,
    onClick: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.primary,
            )
            Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
            when (resource) {
                is DataResource.Data -> {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        Text(
                            text = resource.data.toStringWithSymbol(),
                            style = AppTheme.typography.paragraph3,
                            color = AppTheme.colors.title,
                        )

                        // The currency name is added only when the callback reports it visible.
                        // The amount's value in the trading currency beside it, once priced.
                        CryptoAmountWithFiatLending(amount = resource.data) { _, fiat, _ ->
                            fiat.dataOrNull()?.let {
                                Text(
                                    text = " (${it.toStringWithSymbol()})",
                                    style = AppTheme.typography.paragraph1,
                                    color = AppTheme.colors.title,
                                )
                            }
                        }
                    }
                }
                // Shows a 70dp shimmer at the amount's text height while the balance loads.
                DataResource.Loading -> {
                    ShimmerBoxWithTextStyle(width = 70.dp, style = AppTheme.typography.paragraph3)
                }
                is DataResource.Error -> {
                    Text(
                        text = stringResource(R.string.balance_error),
                        style = AppTheme.typography.paragraph3,
                        color = AppTheme.colors.warning,
                    )
                }
            }
        }

        // The weighted spacer fills the free width, which pushes the max button to the row's end.
        Spacer(Modifier.weight(1f))

        // The max button is shown only once the balance has loaded, so onClick cannot fire while
        // it is loading or failed.
        if (resource is DataResource.Data) {
            MinimalSecondarySmallButton(
                text = maxText,
                testTag = buttonTag,
                onClick = onClick,
            )
        }
    }
}

/**
 * Applies one key press to the typed text. If the result has more fraction digits than the typed
 * currency allows, onUpdated is not called and the key press has no effect.
 */
suspend fun lendingInputUpdated(
    inputFormatChecker: InputFormatChecker,
    selection: KeyboardButton,
    userAmountInput: String,
    currency: Currency,
    exchangeRate: ExchangeRate?,
    selectedInputCurrency: InputCurrency,
    onUpdated: suspend (String, Money) -> Unit,
) {
    val checker = inputFormatChecker
    val button = selection
    val input = userAmountInput
    val rate = exchangeRate
    val inputCurrency = selectedInputCurrency
    // When Currency2 is selected but there is no rate, the digit check falls back to the precision
    // of currency.
    val inputCcy = when (inputCurrency) {
        InputCurrency.Currency1 -> currency
        InputCurrency.Currency2 -> rate?.to ?: currency
    }

    val tmp = button.updateValue(input)

    // A leading separator gets a zero in front, so "." becomes "0." and can be parsed. The
    // separator comes from the default locale, so it is "," in some locales.
    val newValue = if (tmp.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
        "0$tmp"
    } else {
        tmp
    }

    // The allowed number of fraction digits comes from a zero Money of the typed currency.
    if (checker.isValidFractionDigits(newValue, Money.zero(inputCcy).maxDecimalPlaces)) {
        // Empty text, or text that does not parse, gives a zero amount in the typed currency.
        val newMoney = newValue.takeIf { it.isNotEmpty() }
            ?.toBigDecimalFromLocalisedInput()
            ?.let {
                Money.fromMajor(inputCcy, it)
            }.let {
                it ?: Money.zero(inputCcy)
            }
            .let { money ->
                when (inputCurrency) {
                    InputCurrency.Currency1 -> money
                    // A fiat entry is converted back through the inverted rate: 100 at 20000 per
                    // unit gives 0.005 in currency. With no rate the amount is zero in currency.
                    InputCurrency.Currency2 -> rate?.inverse()?.convert(money) ?: Money.zero(currency)
                }
            }
        // The callback gets the cleaned text for display and the amount for validation, in that
        // order.
        onUpdated(removeLeadingZeros(newValue), newMoney)
    }
}

/**
 * amount is in currency. When switching to Currency2 it is converted into the rate's target, so
 * the rebuilt text matches the side now being typed.
 */
fun flippedUserInput(newInputCurrency: InputCurrency, amount: Money, exchangeRate: ExchangeRate): String {
    val currency = newInputCurrency
    val money = amount
    val rate = exchangeRate
    val cryptoMoney = when (currency) {
        InputCurrency.Currency1 -> money
        InputCurrency.Currency2 -> rate.convert(money)
    }

    return removeLeadingZeros(cryptoMoney.toUserInput())
}

/**
 * The typed amount shown in the other currency, with that currency: null without a rate to convert
 * it (the flip is dropped then).
 */
fun flippedInput(selectedInputCurrency: InputCurrency, amount: Money, exchangeRate: ExchangeRate?): Pair<String, InputCurrency>? =
    exchangeRate?.let { rate -> flip(selectedInputCurrency).let { flippedUserInput(it, amount, rate) to it } }

/**
 * Uses the same conversion as flippedUserInput, except that with Currency2 and no rate the
 * amount's own text is returned unconverted.
 */
fun selectMaxUserInput(amount: Money, exchangeRate: ExchangeRate?, selectedInputCurrency: InputCurrency): String {
    val money = amount
    val rate = exchangeRate
    val currency = selectedInputCurrency
    val cryptoMoney = when (currency) {
        InputCurrency.Currency1 -> money
        InputCurrency.Currency2 -> rate?.convert(money) ?: money
    }
    return removeLeadingZeros(cryptoMoney.toUserInput())
}

/**
 * Returns the first validation error, if any, as [maxAmount] limit takes precedence over [minLimit].
 */
fun enterAmountError(
    maxAmount: DataResource<Money>,
    minAmount: DataResource<Money>? = null,
    maxLimit: DataResource<Money>? = null,
    amount: Money,
): EnterAmountError? {
    val minLimit = minAmount
    val money = amount
    // A zero amount, as with an empty field, never reports an error.
    if (money.isZero) return null
    // If the max amount is not loaded, no check runs at all, the limits included.
    val maxAmountOrNull = maxAmount.dataOrNull() ?: return null
    val minLimitOrNull = minLimit?.dataOrNull()
    val maxLimitOrNull = maxLimit?.dataOrNull()
    // Checks run in order: max amount, then min limit, then max limit. A limit that is null or not
    // loaded is skipped. With max amount 10, min limit 6 and amount 5, the result is BelowMinLimit
    // with the min limit's text.
    return when {
        money > maxAmountOrNull -> EnterAmountError.AboveMaxAmount
        minLimitOrNull != null && money < minLimitOrNull ->
            EnterAmountError.BelowMinLimit(minLimitOrNull.toStringWithSymbol())
        maxLimitOrNull != null && money > maxLimitOrNull ->
            EnterAmountError.AboveMaxLimit(maxLimitOrNull.toStringWithSymbol())
        else -> null
    }
}
