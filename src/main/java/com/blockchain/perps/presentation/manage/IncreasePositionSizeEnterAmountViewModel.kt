/*
 * Drives the screen where the user types an amount to add to an open perps position on one symbol.
 * Construction subscribes the live service to the symbol and starts three collectors that copy the
 * aggregated price, the open position for the symbol and the provider balances into state. Key
 * presses and max-amount requests rewrite the amount text and its parsed value. Submit sends an
 * increase order only when a price, an open position and a sized amount are present and no submit
 * error exists, and reduce applies the same conditions to enable the button.
 */
package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.CryptoValue
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.AmountFormatting
import unnamed.AmountStrings
import info.blockchain.balance.AssetCatalogue
import unnamed.BalanceDefaults
import com.blockchain.settings.common.ButtonAvailability
import unnamed.IncreasePositionSizeEffect
import unnamed.IncreasePositionSizeIntent
import unnamed.IncreasePositionSizeState
import unnamed.IncreasePositionSizeViewState
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.perps.liveservice.Subscription.Price as MarketSymbol
import com.blockchain.perps.domain.positions.PerpsOrdersService as OrdersService
import com.blockchain.perps.liveservice.PrepsLiveService as PerpsLiveService
import unnamed.PhoneNumberFormatter
import unnamed.PositionSizer
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.ViewModelScopes
import com.blockchain.utils.toBigDecimalFromLocalisedInput as decimalValue
import com.blockchain.outcome.doFinally as doOnComplete
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import unnamed.normalizeDecimalSeparators

/**
 * The initial state has empty amount text, a zero value from BalanceDefaults, four null slots that
 * the collectors and input fill later, and a false final flag.
 */
internal class IncreasePositionSizeEnterAmountViewModel(
    private val symbol: String,
    private val perpsLiveService: PerpsLiveService,
    private val ordersService: OrdersService,
    private val providersService: ProvidersService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
    IncreasePositionSizeIntent,
    IncreasePositionSizeViewState,
    IncreasePositionSizeState,
    IncreasePositionSizeEffect,
    ViewArgs,
    >(
    IncreasePositionSizeState(
        "",
        BalanceDefaults.zeroFor(assetCatalogue, CryptoValue),
        null,
        null,
        null,
        null,
        false,
    ),
) {

    init {
        // The subscription is made before any collector starts, so the price stream for this
        // symbol is already requested when collection begins.
        perpsLiveService.subscribe(setOf(MarketSymbol(symbol)))
        // Each stream gets its own coroutine in the view model's scope, so a stream that has not
        // emitted yet does not hold back updates from the other two.
        ViewModelScopes.scopeOf(this).launch {
            perpsLiveService.priceStateForSymbolAggregated(symbol).collect { price ->
                updateState { copy(price = price) }
            }
        }
        ViewModelScopes.scopeOf(this).launch {
            perpsLiveService.positionForSymbol(symbol).collect { position ->
                updateState { copy(openPosition = position) }
            }
        }
        ViewModelScopes.scopeOf(this).launch {
            providersService.balances().collect { balances ->
                updateState { copy(balances = balances) }
            }
        }
    }

    override suspend fun handleIntent(
        modelState: IncreasePositionSizeState,
        intent: IncreasePositionSizeIntent,
    ) {
        when (intent) {
            is IncreasePositionSizeIntent.AmountInput -> {
                val balance = modelState.balance
                // PhoneNumberFormatter.insert applies the key press to the current text, and the
                // locale check below then patches the result.
                val textWithInput = PhoneNumberFormatter.insert(modelState.amountText, intent.input)
                // Input starting with the decimal separator gets a leading zero.
                val nextAmountText = (
                    if (textWithInput.startsWith(
                            DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString(),
                        )
                    ) {
                        "0".plus(textWithInput)
                    } else {
                        // For example, with a '.' separator, typing '.' on empty text gives ".",
                        // which becomes "0." before the separators are normalised.
                        textWithInput
                    }
                    ).normalizeDecimalSeparators()
                // Text is validated against the currency's network ticker, and rejected text
                // leaves state untouched, so the screen keeps the last valid entry.
                if (inputFormatChecker.isValid(balance.currency.networkTicker, nextAmountText)) {
                    // Empty text, as after deleting the last digit, becomes a zero value instead
                    // of being parsed.
                    val nextBalance = nextAmountText
                        .takeIf { it.isNotEmpty() }
                        ?.let { CryptoValue.fromMajor(balance.currency, it.decimalValue()) }
                        ?: CryptoValue.zero(balance.currency)
                    updateState {
                        copy(
                            amountText = nextAmountText,
                            balance = nextBalance,
                        )
                    }
                }
            }

            is IncreasePositionSizeIntent.MaxAmountRequested ->
                modelState.assetsBySymbol()[intent.symbol]?.let { maxAmount ->
                    updateState {
                        // If assetsBySymbol has no entry for the requested symbol, the let is
                        // skipped and nothing changes. Otherwise the text and the value are both
                        // taken from the max amount, so they stay in step.
                        copy(
                            amountText = AmountStrings.format(maxAmount, null),
                            balance = maxAmount,
                        )
                    }
                }

            // Submit works on the state snapshot handed to handleIntent, not on state that was
            // re-read.
            IncreasePositionSizeIntent.Submit -> submit(modelState)
        }
    }

    /**
     * The isSubmitting guard drops repeated Submit intents while an order is in flight. A missing
     * price, a submit error or a failed sizing also returns without effect.
     */
    suspend fun submit(modelState: IncreasePositionSizeState) {
        if (
            !modelState.isSubmitting &&
            modelState.submitError() == null &&
            modelState.price != null
        ) {
            val openPosition = modelState.openPosition
            // Only whether PositionSizer returns a non-null result matters here. The order itself
            // receives the open position, the entered value and the amount.
            val positionSize = openPosition?.let { position ->
                modelState.amount()?.let { amount ->
                    PositionSizer.calculate(position.leverage, modelState.balance, amount)
                }
            }
            if (positionSize != null && openPosition != null) {
                val amount = modelState.amount()
                if (amount != null) {
                    // The flag is raised before the order call, so reduce shows Loading and the
                    // guard above blocks a second submit. It is cleared when the call completes or
                    // fails, and Close is emitted only on success.
                    updateState { copy(isSubmitting = true) }
                    ordersService.increasePositionSize(openPosition, modelState.balance, amount)
                        .doOnSuccess { navigate(IncreasePositionSizeEffect.Close) }
                        .doOnComplete { updateState { copy(isSubmitting = false) } }
                        .doOnFailure { updateState { copy(isSubmitting = false) } }
                }
            }
        }
    }

    /**
     * assetsSorted orders the max-amount options by ascending percent.
     */
    override fun reduce(state: IncreasePositionSizeState): IncreasePositionSizeViewState {
        return IncreasePositionSizeViewState(
            formattedAmount = AmountFormatting.formatAmount(state.balance.currency, state.amountText),
            balance = state.balance,
            maxAmount = state.maxAmount(),
            price = state.price,
            assetsSorted = state.assetsBySymbol().keys.sortedBy { it.percent }.toSet(),
            submitError = state.submitError(),
            submitButtonAvailability = when {
                // Loading is checked first, so an in-flight order hides any error state. The next
                // branches follow submit's guard order, so the button is enabled only when submit
                // would proceed.
                state.isSubmitting -> ButtonAvailability.Loading
                state.submitError() != null || state.price == null -> ButtonAvailability.Disabled
                state.openPosition?.let { position ->
                    state.amount()?.let { amount ->
                        PositionSizer.calculate(position.leverage, state.balance, amount)
                    }
                } != null -> ButtonAvailability.Enabled
                else -> ButtonAvailability.Disabled
            },
        )
    }

    /**
     * There is no setup on view creation, because all data arrives through the init collectors.
     */
    override fun viewCreated(args: ViewArgs) {}
}
