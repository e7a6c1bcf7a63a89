/*
 * Drives the screen for partly closing an open perps position on one symbol, by a typed amount or
 * by a preset percentage. Construction subscribes the live service to the symbol and collects
 * market data, the open position and provider balances into state. Typed input clears any chosen
 * percentage, while a percentage option sets the text, the value and the percentage together.
 * Submit calls closePosition only when there is no error and both a close result and a base amount
 * exist, and reduce turns the close result into a whole-number position percent and the button
 * state.
 */
package com.blockchain.perps.presentation.manage

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.CryptoValue
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.AmountFormatting
import unnamed.AmountStrings
import info.blockchain.balance.AssetCatalogue
import unnamed.BalanceDefaults
import com.blockchain.settings.common.ButtonAvailability
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.perps.liveservice.Subscription.Price as MarketSymbol
import com.blockchain.perps.domain.positions.PerpsOrdersService as OrdersService
import unnamed.PartialCloseEffect
import unnamed.PartialCloseIntent
import unnamed.PartialClosePercentages
import unnamed.PartialCloseState
import unnamed.PartialCloseViewState
import com.blockchain.perps.liveservice.PrepsLiveService as PerpsLiveService
import unnamed.PhoneNumberFormatter
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.ViewModelScopes
import com.blockchain.utils.toBigDecimalFromLocalisedInput as decimalValue
import com.blockchain.outcome.doFinally as doOnComplete
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import unnamed.normalizeDecimalSeparators

/**
 * The initial state holds empty text, a zero value from BalanceDefaults, four null slots filled
 * later by the collectors and input, and a false final flag.
 */
internal class PartialCloseEnterAmountViewModel(
    private val symbol: String,
    private val perpsLiveService: PerpsLiveService,
    private val ordersService: OrdersService,
    private val providersService: ProvidersService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<PartialCloseIntent, PartialCloseViewState, PartialCloseState, PartialCloseEffect, ViewArgs>(
    PartialCloseState(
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
        // The symbol is subscribed before the collectors launch, so its market stream is requested
        // before it is read.
        perpsLiveService.subscribe(setOf(MarketSymbol(symbol)))
        // Each stream runs in its own coroutine, so market, position and balance updates reach
        // state independently.
        ViewModelScopes.scopeOf(this).launch {
            perpsLiveService.priceStateForSymbolAggregated(symbol).collect { market ->
                updateState { copy(market = market) }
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
        modelState: PartialCloseState,
        intent: PartialCloseIntent,
    ) {
        when (intent) {
            is PartialCloseIntent.AmountInput -> {
                val balance = modelState.balance
                // The key press is applied to the current text with PhoneNumberFormatter.insert. A
                // result starting with the locale's decimal separator gets a leading zero, so with
                // '.' the input ".5" becomes "0.5".
                val textWithInput = PhoneNumberFormatter.insert(modelState.amountText, intent.input)
                // Input starting with the decimal separator gets a leading zero.
                val nextAmountText = (
                    if (textWithInput.startsWith(
                            DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString(),
                        )
                    ) {
                        "0".plus(textWithInput)
                    } else {
                        textWithInput
                    }
                    ).normalizeDecimalSeparators()
                // Invalid text is ignored, and empty text maps to a zero value rather than being
                // parsed.
                if (inputFormatChecker.isValid(balance.currency.networkTicker, nextAmountText)) {
                    val nextBalance = nextAmountText
                        .takeIf { it.isNotEmpty() }
                        ?.let { CryptoValue.fromMajor(balance.currency, it.decimalValue()) }
                        ?: CryptoValue.zero(balance.currency)
                    // Typing by hand clears the percentage, so a manual amount is never sent
                    // alongside an earlier preset percentage.
                    updateState {
                        copy(
                            amountText = nextAmountText,
                            balance = nextBalance,
                            percentage = null,
                        )
                    }
                }
            }

            is PartialCloseIntent.PercentRequested ->
                modelState.assetsBySymbol()[intent.option]?.let { maxAmount ->
                    updateState {
                        // A missing option in assetsBySymbol skips the update. Otherwise the
                        // option's percent is stored as a BigDecimal and passed to closePosition
                        // on submit.
                        copy(
                            amountText = AmountStrings.format(maxAmount, null),
                            balance = maxAmount,
                            percentage = BigDecimal.valueOf(intent.option.percent),
                        )
                    }
                }

            PartialCloseIntent.Submit -> submit(modelState)
        }
    }

    /**
     * The isSubmitting check blocks double submission, and the remaining checks match the
     * conditions reduce uses to enable the button.
     */
    suspend fun submit(modelState: PartialCloseState) {
        if (
            !modelState.isSubmitting &&
            modelState.error() == null &&
            modelState.closeResult() != null &&
            modelState.baseAmount() != null
        ) {
            val openPosition = modelState.openPosition
            // baseAmount is read again after the guard so that it can be null-checked as a local
            // value together with the open position.
            val amount = modelState.baseAmount()
            if (openPosition != null && amount != null) {
                // Setting the flag first makes reduce show Loading during the call. Both
                // completion paths clear the flag, and only success emits Close.
                updateState { copy(isSubmitting = true) }
                ordersService.closePosition(
                    position = openPosition,
                    balance = modelState.balance,
                    percentage = modelState.percentage,
                    amount = amount,
                ).doOnSuccess { navigate(PartialCloseEffect.Close) }
                    .doOnComplete { updateState { copy(isSubmitting = false) } }
                    .doOnFailure { updateState { copy(isSubmitting = false) } }
            }
        }
    }

    override fun reduce(state: PartialCloseState): PartialCloseViewState {
        val closeResult = state.closeResult()
        // A fraction of exactly one shows 100, and compareTo treats 1.00 and 1 as equal. Any other
        // fraction is scaled to a percent, rounded half-up and clamped to 1..99, so a partial
        // close never reads 0 or 100. For example, 0.004 becomes 1, 0.996 becomes 99 and 0.255
        // becomes 26. Without a close result, the percent is 0.
        val positionPercent = closeResult?.let { result ->
            if (result.sizeFraction.compareTo(BigDecimal.ONE) == 0) {
                100
            } else {
                PartialClosePercentages.clamp(
                    result.sizeFraction
                        .multiply(BigDecimal(100))
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValueExact(),
                    1,
                    99,
                )
            }
        } ?: 0

        return PartialCloseViewState(
            formattedAmount = AmountFormatting.formatAmount(state.balance.currency, state.amountText),
            balance = state.balance,
            closeValue = closeResult?.closeValue ?: CryptoValue.zero(state.balance.currency),
            maxAmount = state.maxAmount(),
            assetsSorted = state.assetsBySymbol().keys.sortedBy { it.percent }.toSet(),
            submitError = state.error(),
            positionPercent = positionPercent,
            submitButtonAvailability = when {
                // Loading takes priority, and after it the button is disabled whenever submit's
                // guard would reject.
                state.isSubmitting -> ButtonAvailability.Loading
                state.error() != null || state.closeResult() == null || state.baseAmount() == null ->
                    ButtonAvailability.Disabled
                else -> ButtonAvailability.Enabled
            },
        )
    }

    /**
     * There is no setup on view creation, because the init block already starts every stream.
     */
    override fun viewCreated(args: ViewArgs) {}
}
