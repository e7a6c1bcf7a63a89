package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.common.CentralizedTradingAmount
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.common.CentralizedTradingConfig
import com.blockchain.centralizedtrading.common.CentralizedTradingConfigMediator
import com.blockchain.centralizedtrading.common.CentralizedTradingEnterAmountConfigImpl
import com.blockchain.centralizedtrading.common.centralizedTradingAmount
import com.blockchain.centralizedtrading.common.logValue
import com.blockchain.centralizedtrading.domain.CashAndStableCoinsService
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceContext
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.flip
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage
import com.blockchain.logging.RemoteLogger
import com.blockchain.nabu.datamanagers.TransferLimits
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.paymentmethods.common.PaymentMethodViewState
import com.blockchain.composable.PaymentMethodFeeLevel
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.CurrencyType
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The amount of a buy, sell or swap: the source and target (from the arg, changed through the
 * pickers), the amount typed in the source's currency or its fiat value, checked against the
 * source's balance and limits; Next hands the trade to the checkout through the trading scope.
 */
class CentralizedTradingEnterAmountViewModel(
    private val arg: CentralizedTradingEnterAmountArg,
    private val sourceService: CentralizedTradingSourceService,
    private val stableCoinsService: CashAndStableCoinsService,
    private val assetCatalogue: AssetCatalogue,
    private val configMediator: CentralizedTradingConfigMediator,
    val logger: RemoteLogger,
) : MviViewModel<
    CentralizedTradingEnterAmountIntent,
    CentralizedTradingEnterAmountViewState,
    CentralizedTradingEnterAmountModelState,
    CentralizedTradingEnterAmountNavigation,
    ModelConfigArgs.NoArgs,
    >(
    CentralizedTradingEnterAmountModelState(
        orderTypeOption = (arg as? CentralizedTradingEnterAmountArg.Buy)?.takeIf { it.withRecurringBuy }
            ?.let { CentralizedTradingOrderTypeOption.RecurringBuy(com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency.WEEKLY) }
            ?: CentralizedTradingOrderTypeOption.Single
    )
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    init {
        onIntent(CentralizedTradingEnterAmountIntent.LoadDefaults)
    }

    override fun CentralizedTradingEnterAmountModelState.reduce(): CentralizedTradingEnterAmountViewState {
        val config = config.dataOrNull()
        val source = config?.source
        return CentralizedTradingEnterAmountViewState(
            orderTypeOption = orderTypeOption,
            // a side not chosen yet shows as the row that asks for it
            source = when {
                source != null -> DataResource.Data(source.toUi(balance))
                this.config is DataResource.Error -> DataResource.Error((this.config as DataResource.Error).error)
                config != null -> DataResource.Error(NoSuchElementException("no source chosen"))
                else -> DataResource.Loading
            },
            target = when {
                config?.target != null -> DataResource.Data(config.target!!)
                config != null -> DataResource.Error(NoSuchElementException("no target chosen"))
                else -> DataResource.Loading
            },
            direction = config?.direction,
            amount = inputAmount(),
            selectedInputCurrency = selectedInput,
            button = button(),
        )
    }

    override suspend fun handleIntent(
        modelState: CentralizedTradingEnterAmountModelState,
        intent: CentralizedTradingEnterAmountIntent
    ) {
        when (intent) {
            CentralizedTradingEnterAmountIntent.LoadDefaults -> loadDefaults()
            is CentralizedTradingEnterAmountIntent.KeyboardClick -> onKeyboardClick(modelState, intent)
            CentralizedTradingEnterAmountIntent.FlipInputs -> modelState.rateAndLimits?.let { (rate, _) ->
                val newInput = modelState.selectedInput.flip()
                val amount = modelState.amounts(rate)
                updateState {
                    it.copy(
                        selectedInput = newInput,
                        userAmountInput = (if (newInput == InputCurrency.Currency1) amount.first else amount.second)
                            .toUserInput()
                    )
                }
            }
            is CentralizedTradingEnterAmountIntent.QuickFill -> modelState.balance?.let { balance ->
                val spend = Money.fromMajor(
                    balance.currency,
                    balance.toBigDecimal().multiply(BigDecimal(intent.value.value.toString()))
                        .setScale(balance.currency.precisionDp, RoundingMode.DOWN)
                )
                val rate = modelState.rateAndLimits?.first
                val typed = if (modelState.selectedInput == InputCurrency.Currency2 || rate == null ||
                    balance.currency.type == CurrencyType.FIAT
                ) spend else rate.convert(spend, RoundingMode.DOWN)
                updateState { it.copy(userAmountInput = typed.toUserInput()) }
                publishConfig()
            }
            CentralizedTradingEnterAmountIntent.UpdateSource -> navigate(
                CentralizedTradingEnterAmountNavigation.UpdateSource(
                    when (arg.direction) {
                        CentralizedTradingOrderDirection.Buy -> CentralizedTradingSourceContext.CASH_STABLECOINS_ONLY
                        CentralizedTradingOrderDirection.Sell,
                        CentralizedTradingOrderDirection.Swap -> CentralizedTradingSourceContext.CRYPTO_ONLY
                    }
                )
            )
            CentralizedTradingEnterAmountIntent.UpdateTarget -> modelState.config.dataOrNull()?.source?.let {
                navigate(CentralizedTradingEnterAmountNavigation.UpdateTarget(it))
            }
            CentralizedTradingEnterAmountIntent.UpdateOrderType -> navigate(
                CentralizedTradingEnterAmountNavigation.UpdateOrderType(modelState.orderTypeOption.orderType)
            )
            CentralizedTradingEnterAmountIntent.UpdateRecurringBuy -> navigate(
                CentralizedTradingEnterAmountNavigation.UpgradeRecurringBuy(
                    modelState.config.dataOrNull()?.source as? CentralizedTradingSource.FiatPaymentMethod,
                    (modelState.orderTypeOption as? CentralizedTradingOrderTypeOption.RecurringBuy)?.rbFrequency
                )
            )
            is CentralizedTradingEnterAmountIntent.RecurringBuyUpdated -> updateState {
                it.copy(orderTypeOption = CentralizedTradingOrderTypeOption.RecurringBuy(intent.rbFrequency))
            }
            is CentralizedTradingEnterAmountIntent.OrderTypeUpdated -> onOrderTypeUpdated(modelState, intent.orderTypeOption)
            is CentralizedTradingEnterAmountIntent.SourceUpdated -> onSourceUpdated(modelState, intent.selection)
            is CentralizedTradingEnterAmountIntent.TargetUpdated -> {
                val target = assetCatalogue.fromNetworkTicker(intent.selection.networkTicker) ?: return
                val config = modelState.config.dataOrNull() as? CentralizedTradingEnterAmountConfigImpl ?: return
                onConfigUpdated(config.copy(target = target))
            }
            CentralizedTradingEnterAmountIntent.Next -> {
                if (modelState.button() != CentralizedTradingEnterAmountCta.Default(ButtonState.Enabled)) return
                publishConfig()
                navigate(CentralizedTradingEnterAmountNavigation.Checkout(modelState.orderTypeOption))
            }
        }
    }

    private suspend fun loadDefaults() {
        val stableCoins = stableCoinsService.stableCoins().getOrNull().orEmpty()
        updateState { it.copy(stableCoins = stableCoins) }
        // without an asset (a swap started from nowhere) the user picks the source and the target
        val currency = arg.networkTicker?.let { assetCatalogue.fromNetworkTicker(it) }
            ?: return onConfigUpdated(CentralizedTradingEnterAmountConfigImpl(null, null, null, stableCoins))
        val withRecurringBuy = (arg as? CentralizedTradingEnterAmountArg.Buy)?.withRecurringBuy ?: false
        when (val defaults = sourceService.sourceAndTargetDefaults(arg.direction, withRecurringBuy, currency)) {
            is Outcome.Success -> {
                val (source, target) = defaults.value
                onSourceChanged(source)
                onConfigUpdated(CentralizedTradingEnterAmountConfigImpl(source, target, null, stableCoins))
            }
            is Outcome.Failure -> {
                updateState { it.copy(config = DataResource.Error(defaults.failure)) }
                navigate(CentralizedTradingEnterAmountNavigation.Error)
            }
        }
    }

    /** The source's rate to fiat, limits and spendable balance, read each time the source changes. */
    private suspend fun onSourceChanged(source: CentralizedTradingSource) {
        val rateAndLimits = sourceService.fiatExchangeRateAndLimits(source).getOrNull()
        val balance = when (source) {
            is CentralizedTradingSource.CryptoAccount -> source.accountWithBalance.balance.getOrNull()?.withdrawable
            is CentralizedTradingSource.FiatPaymentMethod -> (source.method as? PaymentMethod.Funds)?.availableBalance
        }
        updateState {
            it.copy(
                rateAndLimits = rateAndLimits,
                balance = balance,
                selectedInput = if (source.getCurrency().type == CurrencyType.FIAT) InputCurrency.Currency1 else it.selectedInput,
            )
        }
    }

    private suspend fun onSourceUpdated(
        modelState: CentralizedTradingEnterAmountModelState,
        selection: CentralizedTradingAssetSelection
    ) {
        val source = when (selection) {
            is CentralizedTradingAssetSelection.CryptoAsset -> {
                val currency = assetCatalogue.fromNetworkTicker(selection.networkTicker) ?: return
                sourceService.tradingAccount(currency).getOrNull()?.let { CentralizedTradingSource.CryptoAccount(it) }
            }
            is CentralizedTradingAssetSelection.PaymentMethod ->
                sourceService.paymentMethod(selection.id).getOrNull()?.let { CentralizedTradingSource.FiatPaymentMethod(it) }
        } ?: run {
            navigate(CentralizedTradingEnterAmountNavigation.Error)
            return
        }
        val config = modelState.config.dataOrNull() as? CentralizedTradingEnterAmountConfigImpl
        // a target the new source cannot trade for is cleared
        val target = config?.target?.takeIf { sourceService.isTargetValidForSource(source, it) }
        onSourceChanged(source)
        onConfigUpdated(
            CentralizedTradingEnterAmountConfigImpl(source, target, null, modelState.stableCoins)
        )
    }

    private fun onOrderTypeUpdated(
        modelState: CentralizedTradingEnterAmountModelState,
        option: CentralizedTradingOrderTypeOption
    ) {
        if (option is CentralizedTradingOrderTypeOption.AdvTrading) {
            val config = modelState.config.dataOrNull()
            val source = config?.source
            val target = config?.target
            val direction = config?.direction
            if (source != null && target != null && direction != null) {
                // a limit order is placed on the exchange pair of the crypto and its cash
                val (base, quote) = if (direction == CentralizedTradingOrderDirection.Buy) {
                    target to source.getCurrency()
                } else {
                    source.getCurrency() to target
                }
                navigate(
                    CentralizedTradingEnterAmountNavigation.AdvTrading(
                        AdvTradingArg.Pair(
                            CurrencyPair(base, quote),
                            if (direction == CentralizedTradingOrderDirection.Buy) AdvTradingDirection.Buy else AdvTradingDirection.Sell
                        )
                    )
                )
            }
            return
        }
        updateState { it.copy(orderTypeOption = option) }
    }

    private suspend fun onConfigUpdated(config: CentralizedTradingConfig) {
        logger.logEvent(
            "-------> config updated - " +
                "source: ${config.source?.logValue()}, " +
                "target: ${config.target?.networkTicker}, " +
                "amount: ${config.amount?.currencyAmount?.toStringWithSymbol()}, " +
                "direction: ${config.direction}",
        )
        // A missing amount counts as a null currency, so when neither the old nor the new config has
        // an amount, the typed input is kept. Before any config has loaded, the old currency reads as
        // null too.
        updateState {
            it.copy(
                config = DataResource.Data(config),
                // the typed amount is only kept while the amount currency stays the same
                userAmountInput = if (config.amount?.currencyAmount?.currency ==
                    it.config.dataOrNull()?.amount?.currencyAmount?.currency
                ) {
                    it.userAmountInput
                } else {
                    ""
                },
            )
        }
        // Runs after the state update so follow-up work reads the new config.
        doAfterConfigUpdate()
    }

    private fun doAfterConfigUpdate() = publishConfig()

    private fun onKeyboardClick(
        modelState: CentralizedTradingEnterAmountModelState,
        intent: CentralizedTradingEnterAmountIntent.KeyboardClick
    ) {
        val typed = updateValue(intent.selection, modelState.userAmountInput)
        val currency = modelState.inputCurrency() ?: return
        // a keystroke past the currency's decimal places is dropped
        if (typed.substringAfter('.', "").length > currency.precisionDp) return
        updateState { it.copy(userAmountInput = typed.removeLeadingZeros()) }
        publishConfig()
    }

    /** The config with the amount typed so far, shared with the checkout. */
    private fun publishConfig() {
        val state = modelState
        val config = state.config.dataOrNull() as? CentralizedTradingEnterAmountConfigImpl ?: return
        val (rate, limits) = state.rateAndLimits ?: return
        val (fiat, currency) = state.amounts(rate)
        val withAmount = config.copy(
            amount = centralizedTradingAmount(fiat, currency, rate, limits, state.selectedInput)
        )
        updateState { it.copy(config = DataResource.Data(withAmount)) }
        configMediator.update(withAmount)
    }

    private fun CentralizedTradingEnterAmountModelState.inputCurrency(): Currency? {
        val source = config.dataOrNull()?.source ?: return null
        val rate = rateAndLimits?.first ?: return source.getCurrency()
        return if (selectedInput == InputCurrency.Currency1) rate.to else source.getCurrency()
    }

    /** The amount typed, as its fiat value and in the source's currency. */
    private fun CentralizedTradingEnterAmountModelState.amounts(rate: ExchangeRate): Pair<Money, Money> {
        val typed = userAmountInput.takeIf { it.isNotEmpty() }?.toBigDecimalFromLocalisedInput() ?: BigDecimal.ZERO
        return if (selectedInput == InputCurrency.Currency1 || rate.from == rate.to) {
            val fiat = Money.fromMajor(rate.to, typed)
            fiat to rate.inverse().convert(fiat, RoundingMode.DOWN)
        } else {
            val currency = Money.fromMajor(rate.from, typed)
            rate.convert(currency, RoundingMode.DOWN) to currency
        }
    }

    private fun CentralizedTradingEnterAmountModelState.inputAmount(): CentralizedTradingInputAmount {
        val source = config.dataOrNull()?.source
        val rate = rateAndLimits?.first
        if (source == null || rate == null || source.getCurrency().type == CurrencyType.FIAT) {
            val fiat = source?.getCurrency() ?: rate?.to
            return CentralizedTradingInputAmount.FiatOnly(
                CurrencyValue.Input(userAmountInput, fiat?.symbol.orEmpty(), true, isError = amountError() != null)
            )
        }
        val (fiat, currency) = amounts(rate)
        val fiatValue = if (selectedInput == InputCurrency.Currency1) {
            CurrencyValue.Input(userAmountInput, rate.to.symbol, true, isError = amountError() != null)
        } else {
            CurrencyValue.Formatted(fiat.toStringWithSymbol())
        }
        val currencyValue = if (selectedInput == InputCurrency.Currency2) {
            CurrencyValue.Input(userAmountInput, source.getCurrency().displayTicker, false, isError = amountError() != null)
        } else {
            CurrencyValue.Formatted(currency.toStringWithSymbol())
        }
        return CentralizedTradingInputAmount.FiatAndCurrency(fiatValue, currencyValue)
    }

    /** What is wrong with the amount: more than the balance, above the maximum or under the minimum. */
    private fun CentralizedTradingEnterAmountModelState.amountError(): CentralizedTradingAmountError? {
        val (rate, limits) = rateAndLimits ?: return null
        val (fiat, currency) = amounts(rate)
        if (!fiat.isPositive) return null
        return when {
            balance != null && currency > balance -> CentralizedTradingAmountError.AboveBalance(balance)
            fiat > limits.maxLimit -> CentralizedTradingAmountError.AboveLimit(limits.maxLimit)
            fiat < limits.minLimit -> CentralizedTradingAmountError.BelowMinLimit(limits.minLimit)
            else -> null
        }
    }

    private fun CentralizedTradingEnterAmountModelState.button(): CentralizedTradingEnterAmountCta {
        val config = config.dataOrNull()
        if (userAmountInput.isEmpty() && balance?.isPositive == true) {
            return CentralizedTradingEnterAmountCta.QuickFills(QuickFillPercentage.entries.toSet())
        }
        amountError()?.let { return CentralizedTradingEnterAmountCta.Error(it) }
        val amount = rateAndLimits?.first?.let { amounts(it) }
        return CentralizedTradingEnterAmountCta.Default(
            if (config?.source != null && config.target != null && amount?.first?.isPositive == true) {
                ButtonState.Enabled
            } else {
                ButtonState.Disabled
            }
        )
    }

    private fun CentralizedTradingSource.toUi(balance: Money?): CentralizedTradingSourceUi = when (this) {
        is CentralizedTradingSource.CryptoAccount -> CentralizedTradingSourceUi.Crypto(
            currency = getCurrency(),
            available = balance?.let { Outcome.Success(it) } ?: Outcome.Failure(IllegalStateException("no balance")),
        )
        is CentralizedTradingSource.FiatPaymentMethod -> CentralizedTradingSourceUi.PaymentMethod(method.toViewState())
    }

    private fun Money.toUserInput(): String =
        toBigDecimal().stripTrailingZeros().let { if (it.signum() == 0) "" else it.toPlainString() }
            .replace('.', DecimalFormatSymbols(Locale.getDefault()).decimalSeparator)
}

/** The view state of a payment method as the trading screens show it. */
internal fun PaymentMethod.toViewState(): PaymentMethodViewState = when (this) {
    is PaymentMethod.Funds -> PaymentMethodViewState.Funds(
        id = id,
        currency = currency,
        logo = currency.logo,
        name = currency.name,
        maxAmount = availableBalance.toStringWithSymbol(),
        isInstant = true,
    )
    is PaymentMethod.Card -> PaymentMethodViewState.Card(
        id = id,
        currency = currency,
        cardType = cardType,
        name = uiLabel(),
        cardNumber = "•••• $endDigits",
        maxAmount = limits.max.toStringWithSymbol(),
        isInstant = true,
        feeLevel = PaymentMethodFeeLevel.High,
        rejectionState = null,
        capabilities = emptyMap(),
        fundSource = fundSource,
    )
    is PaymentMethod.GooglePay -> PaymentMethodViewState.GooglePay(
        id = id,
        currency = currency,
        name = type.name,
        maxAmount = limits.max.toStringWithSymbol(),
        isInstant = true,
        feeLevel = PaymentMethodFeeLevel.High,
    )
    // A linked bank shows as its name and limit: the bank view state's BankType has no kinds yet.
    else -> PaymentMethodViewState.Funds(
        id = id,
        currency = currency,
        logo = currency.logo,
        name = currency.name,
        maxAmount = limits.max.toStringWithSymbol(),
        isInstant = false,
    )
}
