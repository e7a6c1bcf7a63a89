/*
 * Backs the options amount screen, sharing an OptionsOrderProcessor through a Koin scope that is
 * recreated in init and closed in onCleared. Startup resolves the asset and the order summary,
 * then resets the processor for that summary. Keypad, preset and max intents update both the input
 * text and the processor amount. The processor's orderDetails flow is mirrored into state for
 * reduce, which falls back to navigation arguments until details arrive.
 */
package com.blockchain.tradingoptions.presentation.position

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.FiatValue
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import unnamed.AmountFormatter
import unnamed.AmountPresets
import unnamed.AmountSelected
import info.blockchain.balance.AssetCatalogue
import unnamed.ConfirmClicked
import info.blockchain.balance.FiatCurrency
import com.blockchain.presentation.input.InputFormatChecker
import unnamed.KeyPressed
import unnamed.MaxAmountClicked
import unnamed.OptionsAsset
import unnamed.OptionsEnterAmountArgs
import unnamed.OptionsEnterAmountIntent
import unnamed.OptionsEnterAmountModelState
import unnamed.OptionsEnterAmountNavigation
import unnamed.OptionsEnterAmountViewState
import unnamed.OptionsOrderProcessor
import unnamed.OptionsOrderSummary
import unnamed.OptionsScopeDefinition
import unnamed.OrderValidation
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.applyTo
import com.blockchain.outcome.getOrNull
import unnamed.normalizeInput
import unnamed.parseAmount

class OptionsEnterAmountViewModel(
    private val args: OptionsEnterAmountArgs,
    private val tradingOptionsService: TradingOptionsService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
        OptionsEnterAmountIntent,
        OptionsEnterAmountViewState,
        OptionsEnterAmountModelState,
        OptionsEnterAmountNavigation,
        ViewArgs,
        >(OptionsEnterAmountModelState(true, false, "", null, null, null)) {
    /**
     * Target price from the navigation arguments, used by reduce until a summary supplies one; the
     * currency is read at first access.
     */
    private val argsTargetPrice by lazy {
        FiatValue.fromMajor(fiatCurrency, args.amount)
    }

    val processor by lazy {
        KoinJavaComponent.getKoin().getScope("OPTIONS_POSITION_SCOPE_ID")
            .get<OptionsOrderProcessor>()
    }

    /**
     * Copies every orderDetails emission into model state for the lifetime of viewModelScope; it
     * is started only after a summary loads.
     */
    private fun collectTransaction() {
        viewModelScope.launch {
            processor.orderDetails.collect { orderDetails ->
                updateState { copy(orderDetails = orderDetails) }
            }
        }
    }

    init {
        // Replace any existing position scope with a new one
        KoinJavaComponent.getKoin().getScopeOrNull("OPTIONS_POSITION_SCOPE_ID")?.close()
        // Created before initProcessor runs, so the lazy processor resolves from this fresh scope
        // rather than from a previous screen's scope.
        KoinJavaComponent.getKoin().createScope("OPTIONS_POSITION_SCOPE_ID", OptionsScopeDefinition.qualifier)

        viewModelScope.launch {
            initProcessor()
        }
    }

    suspend fun initProcessor() {
        // Null when the asset fetch fails or no id matches args.assetId case-insensitively; reduce
        // then falls back to the summary name or the raw id.
        val selectedOption = tradingOptionsService.fetchAssets().getOrNull()
            ?.firstOrNull { it.id.equals(args.assetId, ignoreCase = true) }
        updateState { selectOption(selectedOption) }

        val summary = tradingOptionsService.fetchOrderSummary(
            symbol = args.assetId,
            requestId = args.requestId,
            targetPrice = FiatValue.fromMajor(fiatCurrency, args.amount),
        ).getOrNull()

        // Without a summary, loading stops with submission disabled, and the processor is neither
        // reset nor observed.
        if (summary == null) {
            updateState { copy(isLoading = false, canSubmit = false) }
            return
        }

        val orderSummaryModel = summary.orderSummary
        // The matched asset's name wins over the summary's symbolName, and the summary's direction
        // wins over the argument direction.
        val orderSummary = OptionsOrderSummary(
            symbol = orderSummaryModel.symbol,
            name = selectedOption?.name ?: summary.symbolName,
            direction = orderSummaryModel.direction ?: args.direction,
            targetPrice = summary.targetPrice,
            limit = orderSummaryModel.limit,
            expiry = summary.expiry,
        )

        // Reset the processor for the new order summary
        val currency = summary.targetPrice.currency
        processor.summary.value = orderSummary
        processor.amount.value = FiatValue.zero(currency)
        processor.validation.value = OrderValidation()
        processor.currentQuote = null
        processor.isSubmitting = false
        // Validation runs in the processor's own scope, keyed to the summary's currency, not in
        // viewModelScope.
        processor.scope.launch {
            processor.observeValidation(currency)
        }

        updateState { copy(isLoading = false) }
        collectTransaction()
    }

    override fun viewCreated(args: ViewArgs) {
        // do nothing
    }

    override suspend fun handleIntent(modelState: OptionsEnterAmountModelState, intent: OptionsEnterAmountIntent) {
        when (intent) {
            is KeyPressed -> {
                val decimalSymbol = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
                val query = applyTo(modelState.amountInput, intent.key).let {
                    // Prefixes a leading separator with zero, so ".5" becomes "0.5" where the
                    // locale separator is a dot.
                    if (it.startsWith(decimalSymbol)) "0$it" else it
                }.normalizeInput()

                // Rejected input leaves both the shown text and the processor amount unchanged.
                if (inputFormatChecker.isValid(fiatCurrency.networkTicker, query)) {
                    updateState { withInput(input = query) }
                    // Text that does not parse sets the amount to zero rather than null.
                    processor.amount.value = query.parseAmount()?.let { FiatValue.fromMajor(fiatCurrency, it) }
                        ?: FiatValue.zero(fiatCurrency)
                }
            }

            is AmountSelected -> {
                setAmount(intent.amount)
            }

            MaxAmountClicked -> {
                // Chooses the lesser of the range end and max: with max 500 and range end 300 it
                // sets 300, and with range end 800 it sets 500. Missing details give zero.
                val min = modelState.orderDetails?.max ?: FiatValue.zero(fiatCurrency)
                val finalAmount = modelState.orderDetails?.range?.let { it.end } ?: min
                setAmount(if (finalAmount < min) finalAmount else min)
            }

            ConfirmClicked -> {
                navigate(OptionsEnterAmountNavigation)
            }
        }
    }

    /**
     * Keeps the model input text and the processor amount in step, with the text reformatted from
     * the amount.
     */
    private fun setAmount(amount: FiatValue) {
        updateState { withAmount(amount) }
        processor.amount.value = amount
    }

    /**
     * Each field prefers loaded order details, then the asset or the arguments, so the screen can
     * render before details arrive.
     */
    override fun reduce(state: OptionsEnterAmountModelState): OptionsEnterAmountViewState {
        val orderDetails = state.orderDetails
        val summary = orderDetails?.summary
        return OptionsEnterAmountViewState(
            isLoading = state.isLoading,
            isSubmissionEnabled = state.canSubmit,
            assetName = state.assetName ?: summary?.name ?: args.assetId,
            assetSymbol = state.assetSymbol,
            optionTypeValue = summary?.direction ?: args.direction,
            targetPrice = summary?.targetPrice ?: argsTargetPrice,
            limit = summary?.limit,
            expiry = summary?.expiry ?: args.requestId,
            min = orderDetails?.min ?: FiatValue.zero(fiatCurrency),
            amountInput = state.amountInput,
            max = orderDetails?.max ?: FiatValue.zero(fiatCurrency),
            positionInfo = orderDetails?.positionInfo,
            amountPosition = orderDetails?.isPositionOpen == true,
            presetAmounts = (
                listOf(orderDetails?.range?.start ?: 1.asFiat()) +
                    AmountPresets.presets.map { it.asFiat() }
                ).distinct().sorted().filter {
                // Keeps presets no larger than max and inside the range when one exists; with
                // range 10 to 200 and max 150, a preset of 180 is dropped. Before details arrive
                // max is zero, so every positive preset is dropped.
                it <= (orderDetails?.max ?: FiatValue.zero(fiatCurrency)) &&
                        (orderDetails?.range?.let { range ->
                            it >= range.start && it <= range.end
                        } ?: true)
            },
            option = orderDetails?.options ?: emptyList(),
            availableOptions = orderDetails?.isReady() ?: false,
        )
    }

    private fun Int.asFiat() = FiatValue.fromMajor(fiatCurrency, toBigDecimal())

    private fun OptionsEnterAmountModelState.withInput(input: String) = copy(amountInput = input)

    private fun OptionsEnterAmountModelState.withAmount(amount: FiatValue) =
        copy(amountInput = AmountFormatter.format(amount, null))

    private fun OptionsEnterAmountModelState.selectOption(option: OptionsAsset?) =
        copy(assetName = option?.name, assetSymbol = option?.symbol)

    /**
     * Read from the catalogue on each access, so amounts built at different times use whatever
     * currency it returns at that moment.
     */
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    /**
     * Closes the shared position scope so a later screen starts from a fresh processor.
     */
    override fun onCleared() {
        KoinJavaComponent.getKoin().getScopeOrNull("OPTIONS_POSITION_SCOPE_ID")?.close()
    }
}
