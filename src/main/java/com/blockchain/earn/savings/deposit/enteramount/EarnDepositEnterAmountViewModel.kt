/*
 * Runs the enter-amount step of an earn deposit. It loads the chosen funding source's balance and
 * a crypto-to-fiat rate, turns keypad input typed in crypto or in fiat into a crypto amount, and
 * gates the max and preview buttons against that balance. Data flows from `init` through
 * `LoadData` to `loadEnterAmount`, and from keystrokes through `onKeyboard` into
 * `updateAmountState`, which writes each amount to the shared `transaction`. The model state's
 * `amountMajor` carries the amount in crypto major units. The rate, the max balance and the
 * readiness flag live in plain fields beside the model state. Preview writes the term and amount
 * into `transaction`, then navigates; `ScreenResumed` unlocks the screen again.
 */
package com.blockchain.earn.savings.deposit.enteramount

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.first
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.flip
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.common.loadEarnFundingSources
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.earn.savings.deposit.closeEarnDepositScope
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.firstOrNull
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale

class EarnDepositEnterAmountViewModel(
    private val transaction: EarnDepositTransaction,
    private val interestService: EarnRewardsService,
    private val coincore: Coincore,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
    private val inputFormatChecker: InputFormatChecker
) : MviViewModel<
    EarnDepositEnterAmountIntent,
    EarnDepositEnterAmountViewState,
    EarnDepositEnterAmountModelState,
    EarnDepositEnterAmountNavigationEvent,
    ModelConfigArgs.NoArgs
>(EarnDepositEnterAmountModelState()) {

    // Read through from `transaction` on every access rather than cached.
    private val currency: Currency get() = transaction.currency

    // Null until a rate has been fetched, or when fetching fails. While it is null, flipping is
    // ignored and fiat input converts to zero crypto. `reduce` reads this field directly, so a new
    // rate only shows on the next state update.
    private var exchangeRate: ExchangeRate? = null
    // Null before the first balance load and zero after a failed one. Both the max button and the
    // preview gate use it as the upper bound.
    private var maxAvailable: Money? = null
    // False until a source balance resolves, and reset to false whenever resolving fails, so
    // preview stays disabled for an unavailable source.
    private var sourceAccountReady: Boolean = false

    init {
        // Loading starts as soon as the model is built, not in `viewCreated`.
        onIntent(EarnDepositEnterAmountIntent.LoadData)
    }

    override fun onCleared() {
        // Releases the deposit scope when the view model goes away.
        closeEarnDepositScope()
    }

    override fun reduce(state: EarnDepositEnterAmountModelState): EarnDepositEnterAmountViewState {
        // An empty or unparsable `amountMajor` becomes zero here, so the conversions below never
        // see bad input.
        val parsedCrypto = moneyFromMajor(state.amountMajor)
        val rate = exchangeRate
        val counterCurrency = rate?.to
        val ticker = currency.displayTicker
        val currencyLogo = currency.logo
        // When a rate exists and the user types in fiat, the crypto field shows the derived crypto
        // amount. Otherwise the raw typed text is echoed back in crypto formatting.
        val cryptoValue =
            if (rate != null && state.selectedInputCurrency != InputCurrency.Currency1) {
                parsedCrypto.toCurrencyValueFormatted()
            } else {
                currency.toCurrencyValueInput(state.userAmountInput)
            }
        // With no rate there is no fiat field at all. Fiat input is echoed as typed, while crypto
        // input is converted, e.g. amountMajor "0.5" at a rate of 20000 shows 10000.
        val counterValue =
            if (rate != null && counterCurrency != null) {
                if (state.selectedInputCurrency == InputCurrency.Currency2) {
                    counterCurrency.toCurrencyValueInput(state.userAmountInput)
                } else {
                    rate.convert(parsedCrypto).toCurrencyValueFormatted()
                }
            } else {
                null
            }
        // Shows an em dash when the balance failed to load and nothing while it loads.
        val availableBalanceText = when (val balance = state.availableBalance) {
            is DataResource.Data -> balance.data
            is DataResource.Error -> "—"
            DataResource.Loading -> ""
        }
        return EarnDepositEnterAmountViewState(
            selectedCryptoTicker = ticker,
            assetLogoUrl = currencyLogo,
            cryptoAmountValue = cryptoValue,
            fiatAmountValue = counterValue,
            selectedInputCurrency = state.selectedInputCurrency,
            availableBalance = availableBalanceText,
            fromFlexible = state.fromFlexible,
            canChangeFundingSource = state.canChangeFundingSource,
            canChangeTerm = state.canChangeTerm,
            selectedTerm = state.selectedTerm,
            availableTerms = state.availableTerms,
            showTermSheet = state.showTermSheet,
            showFundingSourceSheet = state.showFundingSourceSheet,
            fundingSourceOptions = state.fundingSourceOptions,
            previewButtonState = state.previewButtonState,
            maxButtonState = state.maxButtonState
        )
    }

    override suspend fun handleIntent(
        modelState: EarnDepositEnterAmountModelState,
        intent: EarnDepositEnterAmountIntent
    ) {
        // Intents are handled against the model state as it was when each intent arrived.
        when (intent) {
            EarnDepositEnterAmountIntent.LoadData -> loadEnterAmount()
            is EarnDepositEnterAmountIntent.KeyboardClick ->
                onKeyboard(intent.selection, modelState.userAmountInput, modelState.selectedInputCurrency)
            EarnDepositEnterAmountIntent.SelectMax -> {
                // Ignore the click while the button is disabled so it acts as a hard gate.
                if (modelState.maxButtonState != ButtonState.Enabled) return
                // No known balance means nothing to fill in.
                val maxCrypto = maxAvailable ?: return
                val rate = exchangeRate
                // The input field is shown in whichever currency is selected; without a rate it
                // falls back to the crypto value.
                val displayed = when (modelState.selectedInputCurrency) {
                    InputCurrency.Currency1 -> maxCrypto
                    InputCurrency.Currency2 ->
                        rate?.convert(maxCrypto) ?: maxCrypto
                }
                // The crypto amount is taken from `maxCrypto` directly instead of converting the
                // fiat text back, so max deposits the exact balance. E.g. max 0.5 at rate 20000
                // shows "10000" while `amountMajor` is "0.5".
                updateAmountState(
                    input = removeLeadingZeros(displayed.toUserInput()),
                    cryptoAmount = maxCrypto,
                    selectedInputCurrency = modelState.selectedInputCurrency
                )
            }
            EarnDepositEnterAmountIntent.FlipInputs -> {
                // Flipping needs a rate to compute the other side, so it does nothing without one.
                val rate = exchangeRate ?: return
                val targetCurrency = modelState.selectedInputCurrency.flip()
                val crypto = moneyFromMajor(modelState.amountMajor)
                // Only the displayed text changes, e.g. amountMajor "0.25" at rate 20000 becomes
                // input "5000". `amountMajor` and the transaction amount are left untouched.
                val nextDisplayed = if (targetCurrency == InputCurrency.Currency2) {
                    rate.convert(crypto)
                } else {
                    crypto
                }
                updateState {
                    copy(
                        userAmountInput = removeLeadingZeros(
                            nextDisplayed.toUserInput()
                        ),
                        selectedInputCurrency = targetCurrency
                    )
                }
            }
            EarnDepositEnterAmountIntent.OpenTermSheet -> {
                // Opening the sheet is ignored when there is only one term.
                if (!modelState.canChangeTerm) return
                updateState { copy(showTermSheet = true) }
            }
            EarnDepositEnterAmountIntent.DismissTermSheet ->
                updateState { copy(showTermSheet = false) }
            EarnDepositEnterAmountIntent.OpenFundingSourceSheet -> {
                if (!modelState.canChangeFundingSource) return
                val selectedTerm = modelState.selectedTerm
                // A missing term counts as not fixed, which decides which sources are offered.
                val isFixed = selectedTerm?.kind == EarnProductKind.FIXED
                val allApplicable = loadEarnFundingSources(coincore, currency, isFixed)
                // Keeps only sources that the transaction itself allows.
                val sources = allApplicable.filter { transaction.availableFundingSources.contains(it.source) }
                // Reuses the cached rate, or fetches and caches one. A failed fetch leaves it
                // null, and each fiat balance then shows as an empty string.
                val rate = exchangeRate
                    ?: exchangeRatesDataManager.exchangeRate(
                        asset = currency,
                        fiatCurrency = currencyPrefs.selectedFiatCurrency
                    ).firstOutcome()
                        .getOrElse { null }
                        .also { exchangeRate = it }
                updateState {
                    copy(
                        showFundingSourceSheet = true,
                        fundingSourceOptions = sources.map { choice ->
                            EarnFundingSourceUi(
                                source = choice.source,
                                assetTicker = currency.displayTicker,
                                cryptoBalanceDisplay = choice.cryptoBalance.toStringWithSymbol(),
                                fiatBalanceDisplay = rate?.convert(choice.cryptoBalance)?.toStringWithSymbol().orEmpty()
                            )
                        }
                    )
                }
            }
            // Clears the options so the next opening rebuilds them.
            EarnDepositEnterAmountIntent.DismissFundingSourceSheet ->
                updateState { copy(showFundingSourceSheet = false, fundingSourceOptions = emptyList()) }
            is EarnDepositEnterAmountIntent.SelectFundingSource -> {
                // The transaction must hold the new source before `loadEnterAmount` runs, since
                // `resolveSourceBalance` reads it from there.
                transaction.updateFundingSource(intent.source)
                updateState {
                    copy(
                        showFundingSourceSheet = false,
                        fundingSourceOptions = emptyList(),
                        fromFlexible = intent.source == FixedTermSavingsFundingSource.PASSIVE_REWARDS
                    )
                }
                // The balance differs per source; reload it for the new pick.
                loadEnterAmount()
            }
            is EarnDepositEnterAmountIntent.SelectTerm -> {
                val crypto = moneyFromMajor(modelState.amountMajor)
                // The term is matched by id against the offered terms; an id that is not offered
                // is ignored.
                val picked = modelState.availableTerms.firstOrNull { it.id == intent.term.id } ?: return
                transaction.updateSelectedTerm(picked)
                // The preview gate is recomputed because the term is part of its check.
                updateState {
                    copy(
                        selectedTerm = picked,
                        showTermSheet = false,
                        previewButtonState = previewButtonState(crypto, picked)
                    )
                }
            }
            EarnDepositEnterAmountIntent.Preview -> {
                // Guards against a second navigation from repeated taps before the next screen
                // appears.
                if (modelState.isNavigating) return
                val selectedTerm = modelState.selectedTerm ?: return
                val crypto = moneyFromMajor(modelState.amountMajor)
                // Re-checks the gate rather than trusting the button state, which may be stale.
                if (!isPreviewEnabled(crypto, selectedTerm)) return
                // Term and amount are written before navigating so the checkout reads the final
                // values.
                transaction.updateSelectedTerm(selectedTerm)
                transaction.updateAmount(crypto)
                updateState {
                    // The button stays disabled and `isNavigating` stays set until `ScreenResumed`
                    // arrives.
                    copy(previewButtonState = ButtonState.Disabled, isNavigating = true)
                }
                navigate(EarnDepositEnterAmountNavigationEvent.OpenCheckout)
            }
            EarnDepositEnterAmountIntent.ScreenResumed -> {
                // Acts only after a preview navigation and rebuilds the button from the current
                // amount and term.
                if (!modelState.isNavigating) return
                updateState {
                    copy(
                        previewButtonState = previewButtonState(
                            moneyFromMajor(amountMajor),
                            selectedTerm
                        ),
                        isNavigating = false
                    )
                }
            }
        }
    }

    // Also rerun after each funding-source change. It first copies the term lists and source flags
    // from `transaction`.
    private suspend fun loadEnterAmount() {
        // Max stays disabled until the source balance has loaded.
        updateState {
            copy(
                availableBalance = DataResource.Loading,
                selectedTerm = transaction.selectedTerm,
                availableTerms = transaction.availableTerms,
                canChangeFundingSource = transaction.availableFundingSources.size > 1,
                canChangeTerm = transaction.availableTerms.size > 1,
                fromFlexible = transaction.fundingSource == FixedTermSavingsFundingSource.PASSIVE_REWARDS,
                maxButtonState = ButtonState.Disabled
            )
        }
        val available = resolveSourceBalance()
        // Null covers an UNKNOWN source, a missing trading account and a failed rewards fetch. All
        // three show an error and disable both buttons.
        if (available == null) {
            sourceAccountReady = false
            maxAvailable = Money.zero(currency)
            updateState {
                copy(
                    availableBalance = DataResource.Error(IllegalStateException("Source account unavailable")),
                    previewButtonState = ButtonState.Disabled,
                    maxButtonState = ButtonState.Disabled
                )
            }
            return
        }
        sourceAccountReady = true
        maxAvailable = available
        // The rate is fetched only after the balance resolves. A failure stores null, which hides
        // the fiat field.
        val rate = exchangeRatesDataManager.exchangeRate(
            asset = currency,
            fiatCurrency = currencyPrefs.selectedFiatCurrency
        ).firstOutcome().getOrElse { null }
        exchangeRate = rate
        updateState {
            copy(
                availableBalance = DataResource.Data(available.toStringWithSymbol()),
                previewButtonState = previewButtonState(
                    moneyFromMajor(amountMajor),
                    selectedTerm
                ),
                maxButtonState = if (available.isPositive) ButtonState.Enabled else ButtonState.Disabled
            )
        }
    }

    private suspend fun resolveSourceBalance(): Money? =
        when (transaction.fundingSource) {
            // Null when no trading account is found. An account whose balance flow ends without a
            // value counts as zero.
            FixedTermSavingsFundingSource.TRADING ->
                resolveTradingAccount()?.let { account ->
                    account.balance().firstOrNull()?.withdrawable ?: Money.zero(currency)
                }
            // Requests a fresh rewards balance and uses its actionable part; a failed request
            // yields null.
            FixedTermSavingsFundingSource.PASSIVE_REWARDS ->
                interestService
                    .getBalanceFor(asset = currency, freshnessStrategy = FreshnessStrategy.Fresh)
                    .firstOutcome()
                    .getOrNull()
                    ?.actionableBalance
            FixedTermSavingsFundingSource.UNKNOWN -> null // handled by the early return in loadEnterAmount
        }

    private suspend fun onKeyboard(
        selection: KeyboardButton,
        currentInput: String,
        selectedInputCurrency: InputCurrency
    ) {
        // Fiat input uses the rate's target currency. Without a rate it falls back to the crypto
        // currency, which only affects the decimal-place check.
        val inputCurrency = when (selectedInputCurrency) {
            InputCurrency.Currency1 -> currency
            InputCurrency.Currency2 -> exchangeRate?.to ?: currency
        }
        // Uses the device locale's separator. Input starting with it gets a leading zero, e.g.
        // ".5" becomes "0.5".
        val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
        val updatedInput = selection.updateValue(currentInput).let { input ->
            if (input.startsWith(separator)) "0$input" else input
        }

        // A keystroke that exceeds the currency's decimal places is dropped and the state stays as
        // it was.
        if (!inputFormatChecker.isValidFractionDigits(updatedInput, Money.zero(inputCurrency).maxDecimalPlaces)) return

        // Empty input, e.g. after deleting every digit, counts as zero.
        val displayedAmount = updatedInput.takeIf { it.isNotEmpty() }
            ?.let { Money.fromMajor(inputCurrency, it.toBigDecimalFromLocalisedInput()) }
            ?: Money.zero(inputCurrency)
        // Fiat goes through the inverse rate, e.g. typing 100 at rate 20000 gives 0.005 crypto.
        // Without a rate it gives zero crypto.
        val cryptoAmount = when (selectedInputCurrency) {
            InputCurrency.Currency1 -> displayedAmount
            InputCurrency.Currency2 ->
                exchangeRate?.inverse()?.convert(displayedAmount) ?: Money.zero(currency)
        }
        updateAmountState(
            input = removeLeadingZeros(updatedInput),
            cryptoAmount = cryptoAmount,
            selectedInputCurrency = selectedInputCurrency
        )
    }

    private fun updateAmountState(
        input: String,
        cryptoAmount: Money,
        selectedInputCurrency: InputCurrency
    ) {
        // The transaction amount follows every keystroke, not just the preview.
        transaction.updateAmount(cryptoAmount)
        // The term is read from the current model state, not from the snapshot the intent carried.
        val selectedTerm = modelState.selectedTerm
        updateState {
            copy(
                userAmountInput = input,
                // Crypto amount in major units, independent of the selected input currency.
                amountMajor = cryptoAmount.toBigDecimal().stripTrailingZeros().toPlainString(),
                selectedInputCurrency = selectedInputCurrency,
                previewButtonState = previewButtonState(cryptoAmount, selectedTerm)
            )
        }
    }

    private fun isPreviewEnabled(cryptoAmount: Money, term: EarnTermOption): Boolean {
        // `maxAvailable` stays unknown until the source balance has loaded; treat that as disabled.
        val max = maxAvailable ?: return false
        // The amount must be positive and no more than the balance: with max 1.0, an amount of 1.0
        // passes and 1.00000001 fails.
        return sourceAccountReady &&
            cryptoAmount.isPositive &&
            cryptoAmount <= max
    }

    // With no term selected, preview is disabled.
    private fun previewButtonState(cryptoAmount: Money, term: EarnTermOption?): ButtonState =
        if (term != null && isPreviewEnabled(cryptoAmount, term)) {
            ButtonState.Enabled
        } else {
            ButtonState.Disabled
        }

    // Empty or unparsable text gives zero.
    private fun moneyFromMajor(major: String): Money =
        Money.fromMajor(currency, major.toBigDecimalOrNull() ?: BigDecimal.ZERO)

    // Takes the first trading account that is a `CryptoAccount`; a failed lookup gives null.
    private suspend fun resolveTradingAccount(): CryptoAccount? =
        coincore.accounts(currency, AssetFilter.Trading)
            .map { accounts -> accounts.filterIsInstance<CryptoAccount>() }
            .first()
            .getOrNull()

    // Nothing to do here, since loading starts in `init`.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
