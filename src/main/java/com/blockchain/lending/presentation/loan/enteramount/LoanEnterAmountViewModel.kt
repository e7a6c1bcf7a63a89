/*
 * Drives a loan amount entry screen where the user picks a loan term, a collateral account and a
 * borrow account, and types an amount on one side while the other side is estimated by the lending
 * service. Each intent rewrites the configuration held in the model state, and then emits an
 * invalidation event. The event is sent either immediately or, for keystrokes, after a debounce.
 * Three collectors listen to that shared event stream: one refreshes the collateral token
 * allowance, one reloads the collateral spendable balance, and one requests the counter-amount
 * estimate. reduce turns the resulting model state into terms with availability, two input panels
 * and a single button state.
 */
package com.blockchain.lending.presentation.loan.enteramount

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.doOnData
import com.blockchain.data.flatMap
import com.blockchain.data.map
import com.blockchain.data.updateDataWith
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.lending.LendingAccountBalanceService
import com.blockchain.lending.LendingAccountState
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.LendingTranche
import com.blockchain.lending.LendingType
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.toDataResource
import com.blockchain.outcome.zipOutcomes
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.tokenallowance.domain.AllowanceTransactionState
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import info.blockchain.balance.isCoin
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/*
 -- Configuration Changes --
1. LoanEnterAmountIntent.LoadData -> loadTranchesAndInitialConfiguration() -> set initial loan configuration
2. LoanEnterAmountIntent.CollateralAccountSelected -> updateConfigurationCollateralAccount() -> new loan configuration
3. LoanEnterAmountIntent.BorrowAccountSelected -> updateConfigurationBorrowAccount() -> new loan configuration
4. LoanEnterAmountIntent.SelectCollateralMaxBalance -> setCollateralMaxBalance() -> new loan configuration
5. LoanEnterAmountIntent.LoanTermSelected -> updateConfigurationLoanTerm() -> new loan configuration
6. LoanEnterAmountIntent.KeyboardClick -> updateNewUserInput() -> new loan configuration
 */
internal class LoanEnterAmountViewModel(
    private val forTicker: String?,
    private val lendingService: DefiLendingService,
    private val fiatCurrenciesService: FiatCurrenciesService,
    private val assetCatalogue: AssetCatalogue,
    private val logger: RemoteLogger,
    private val inputFormatChecker: InputFormatChecker,
    private val allowanceService: AllowanceService,
    private val environmentConfig: EnvironmentConfig,
    private val lendingAccountBalanceService: LendingAccountBalanceService
) : MviViewModel<
        LoanEnterAmountIntent,
        LoanEnterAmountViewState,
        LoanEnterAmountModelState,
        LoanEnterAmountNavigation,
        ModelConfigArgs.NoArgs>(
    LoanEnterAmountModelState()
) {
    /**
     * Nothing is loaded here; all data loading starts from the LoadData intent.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * Holds the running estimate request from doAfterConfigurationChange, so a newer change or a
     * new keystroke can cancel it before its stale result is written.
     */
    private var configurationChangeJob: Job? = null
    /**
     * Holds the running spendable balance request, so each new configuration replaces the previous
     * fetch instead of racing it.
     */
    private var loadCollateralSpendableBalanceJob: Job? = null

    /**
     * Receives invalidations from keystrokes; it is debounced in init so that fast typing triggers
     * a single round of reloads.
     */
    private val configurationChangesDebounced = MutableSharedFlow<NewConfigurationInvalidate>()
    /**
     * Receives invalidations from account, term and max-balance changes, which skip the debounce
     * and reload at once.
     */
    private val configurationChanges = MutableSharedFlow<NewConfigurationInvalidate>()

    /**
     * The three collectors below are started once and each reads the latest modelState when an
     * event arrives, not a snapshot taken at emit time. An event therefore always acts on whatever
     * configuration is current when it is processed.
     */
    init {
        // Debounced keystroke events and immediate events reach the same collectors, so a change
        // from either source triggers the same three reloads.
        val debouncedAndImmediateChanges =
            merge(configurationChangesDebounced.debounce(CONFIGURATION_CHANGES_DEBOUNCE), configurationChanges)

        // Allowance refresh: this is skipped until a tranche is selected and a collateral account
        // is set, because the allowance is queried against that tranche's collateral destination
        // address.
        viewModelScope.launch {
            debouncedAndImmediateChanges.collect {
                val tranche = modelState.selectedTranche ?: return@collect
                val collateralAsset =
                    modelState.configuration.dataOrNull()?.collateral?.account?.account?.currency ?: return@collect
                fetchCollateralAllowance(collateralAsset, tranche)
            }
        }

        // Spendable balance reload: the previous fetch is cancelled first, even if this event is
        // then skipped because no tranche or collateral account is chosen yet.
        viewModelScope.launch {
            debouncedAndImmediateChanges.collect {
                loadCollateralSpendableBalanceJob?.cancel()
                val tranche = modelState.selectedTranche ?: return@collect
                val account = modelState.configuration.dataOrNull()?.collateral?.account ?: return@collect
                loadCollateralSpendableBalance(account, tranche)
            }
        }

        // Estimate refresh: this runs only after the user has entered an amount on some side
        // (inputOfLastAmountChanged). The entered side's crypto amount is sent, and its
        // counterpart is estimated.
        viewModelScope.launch {
            debouncedAndImmediateChanges.collect {
                val configuration = modelState.configuration.dataOrNull() ?: return@collect
                val lendingType = modelState.inputOfLastAmountChanged ?: return@collect
                val amount = when (lendingType) {
                    LendingType.Collateral -> configuration.collateral
                    LendingType.Borrow -> configuration.borrow
                }.cryptoAmount?.amount ?: return@collect
                doAfterConfigurationChange(ofLendingType = lendingType, amount = amount)
            }
        }
    }

    /**
     * Keystroke path. Cancelling the in-flight estimate here keeps an answer for an older amount
     * from landing while the user is still typing; the new estimate starts only after the debounce
     * period has elapsed.
     */
    private fun emitNewConfigurationDebounced() {
        configurationChangeJob?.cancel()
        viewModelScope.launch {
            configurationChangesDebounced.emit(NewConfigurationInvalidate())
        }
    }

    /**
     * Immediate path used after account, term or max-balance changes; the emit is launched because
     * emit is suspending while its callers are not.
     */
    private fun emitNewConfiguration() {
        viewModelScope.launch {
            configurationChanges.emit(NewConfigurationInvalidate())
        }
    }

    /**
     * Builds the view state from the model state on every update. The configuration panel depends
     * on both tranches and configuration, while the button state depends on the configuration, its
     * errors and the allowance status.
     */
    override fun LoanEnterAmountModelState.reduce(): LoanEnterAmountViewState {
        val currencyTicker = fiatCurrenciesService.selectedTradingCurrency().symbol

        // The lambda below runs on the data of both resources, so the term list and input panels
        // are built only from loaded tranches and a loaded configuration.
        val configurationsViewState = this@reduce.tranches.combineDataResources(
            this@reduce.configuration
        ) { tranches, configuration ->

            val collateralAvailableAssets = configuration.collateral.account?.account?.currency
            // Either currency may be null when that side has no account chosen yet, which widens
            // the term availability check below.
            val debtAvailableAssets = configuration.borrow.account?.account?.currency

            // Lists each distinct loan duration once. For tranches with durations 100, 100 and
            // 200, two entries are produced. A term is marked Available, and also selected when it
            // equals the configured term, only if some tranche with that duration matches the
            // chosen assets.
            val terms = tranches.map { it.loanDurationSeconds }.distinct().map { term ->
                term to if (
                    isLoanTermAvailableForSelection(
                        tranches = tranches,
                        loanTerm = term,
                        collateralAsset = collateralAvailableAssets,
                        borrowAsset = debtAvailableAssets
                    )
                ) {
                    LoanTermState.Available(
                        selected = configuration.loanSelectedTerm == term
                    )
                } else {
                    LoanTermState.Unavailable
                }
            }

            // Collateral panel. isApproxValue is true only when the last typed amount was on the
            // borrow side, because collateral is then an estimate. Before any typing, neither side
            // is marked approximate.
            val collateralState = LoanEnterAmountInputViewState(
                currency = collateralAvailableAssets,
                spendableBalance = configuration.collateral.spendableBalance?.toStringWithSymbol(),
                cryptoAmount = configuration.collateral.cryptoAmount,
                fiatAmount = configuration.collateral.fiatAmount,
                isApproxValue = this@reduce.inputOfLastAmountChanged != null &&
                        this@reduce.inputOfLastAmountChanged != LendingType.Collateral,
                isLoading = configuration.collateral.isLoading,
                error = configuration.collateral.error
            )

            // Borrow panel, mirroring the collateral panel. It has no spendable balance, and its
            // errors are always null, because input errors are tracked on the collateral side
            // only.
            val borrowState = LoanEnterAmountInputViewState(
                currency = debtAvailableAssets,
                spendableBalance = null,
                cryptoAmount = configuration.borrow.cryptoAmount,
                fiatAmount = configuration.borrow.fiatAmount,
                isApproxValue = this@reduce.inputOfLastAmountChanged != null &&
                        this@reduce.inputOfLastAmountChanged != LendingType.Borrow,
                isLoading = configuration.borrow.isLoading,
                error = null
            )

            // The term list, both panels, the loan-to-value percentage and the global errors are
            // combined into a single configuration view state.
            LoanEnterAmountConfigurationViewState(
                loanTermsSecondsWithAvailability = terms,
                collateral = collateralState,
                borrow = borrowState,
                loanToValuePercent = configuration.loanToValuePercent,
                errors = configuration.errors
            )
        }

        // The main button is disabled until the configuration is loaded.
        val state = when (this@reduce.configuration) {
            // Loading and failed configurations share the same disabled preview button.
            DataResource.Loading, is DataResource.Error ->
                LoanEnterAmountButtonState.Default.Preview(ButtonState.Disabled)
            is DataResource.Data -> this@reduce.configuration.data.let { configuration ->

                if (configuration.errors.isNotEmpty() ||
                    configuration.collateral.error != null ||
                    configuration.borrow.error != null
                ) {
                    // Merges global errors with both per-input errors so that a single
                    // highest-priority error decides the button.
                    val errors = configuration.errors + listOfNotNull(
                        configuration.collateral.error,
                        configuration.borrow.error,
                    )

                    // Only the error with the largest priority is shown. For example, if
                    // AmountTooSmall and NotEnoughFundsForCollateral are both present, whichever
                    // has the greater priority value wins.
                    when (errors.maxBy { it.priority }) {
                        // A deposit button is offered only when the collateral network ticker is
                        // known; otherwise the preview button stays disabled.
                        LoanEnterAmountError.InputError.NotEnoughFundsForCollateral ->
                            configuration.collateral.networkTicker?.let { networkTicker ->
                                LoanEnterAmountButtonState.Error.DepositForCollateral(ticker = networkTicker)
                            } ?: LoanEnterAmountButtonState.Default.Preview(ButtonState.Disabled)

                        // Without a spendable balance the amount cannot be checked against funds,
                        // so no action is offered.
                        LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance ->
                            LoanEnterAmountButtonState.Default.Preview(ButtonState.Disabled)

                        LoanEnterAmountError.GlobalError.AmountTooSmall ->
                            LoanEnterAmountButtonState.Error.AmountTooSmall

                        LoanEnterAmountError.GlobalError.InsufficientLiquidity ->
                            LoanEnterAmountButtonState.Error.InsufficientLiquidity

                        LoanEnterAmountError.GlobalError.Generic ->
                            LoanEnterAmountButtonState.Error.Generic
                    }
                } else {
                    // With no errors, allowance status is checked first: the button shows loading
                    // while fetching, and is disabled after a failed fetch.
                    when {
                        // Fetching covers both the first allowance lookup and polling after an
                        // approval or revoke.
                        this@reduce.fetchCollateralTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Fetching ->
                            LoanEnterAmountButtonState.Default.Preview(ButtonState.Loading)

                        this@reduce.fetchCollateralTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Error ->
                            LoanEnterAmountButtonState.Default.Preview(ButtonState.Disabled)

                        // Token collateral that still needs approval shows an Approve button. It
                        // is enabled only once both amounts are settled and no estimate is
                        // pending. It needs the collateral display ticker, which is present
                        // whenever a collateral account is set.
                        this@reduce.needsCollateralTokenApproval -> {
                            LoanEnterAmountButtonState.Default.Approve(
                                state = if (
                                    !configuration.collateral.isLoading &&
                                    !configuration.borrow.isLoading &&
                                    !this@reduce.pendingEstimatedAmount
                                ) ButtonState.Enabled else ButtonState.Disabled,
                                ticker = configuration.collateral.displayTicker ?: error("Check failed.")
                            )
                        }

                        // The preview is enabled only when nothing is loading or pending, a term
                        // is selected, and both crypto amounts are present and non-zero. For
                        // example, a collateral amount of 0.5 with a borrow amount of 0 is still
                        // disabled.
                        !configuration.collateral.isLoading &&
                            !configuration.borrow.isLoading &&
                            !this@reduce.pendingEstimatedAmount ->
                            LoanEnterAmountButtonState.Default.Preview(
                                if (configuration.loanSelectedTerm != null &&
                                    configuration.collateral.cryptoAmount?.amount?.isZero == false &&
                                    configuration.borrow.cryptoAmount?.amount?.isZero == false
                                ) ButtonState.Enabled else ButtonState.Disabled
                            )

                        else -> LoanEnterAmountButtonState.Default.Preview(ButtonState.Disabled)
                    }
                }
            }
        }

        // Revoke is offered only while no allowance request is running, so it cannot overlap with
        // a fetch or poll.
        return LoanEnterAmountViewState(
            fiatCurrencySymbol = currencyTicker,
            configuration = configurationsViewState,
            selectedInput = this@reduce.selectedInput,
            buttonState = state,
            canRevokeAllowance = this@reduce.canRevokeAllowance &&
                    this@reduce.fetchCollateralTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Idle
        )
    }

    /**
     * Picks the default wallet account for the ticker, or the first account with that ticker
     * otherwise. The list must contain at least one account with that network ticker, or first()
     * throws.
     */
    private fun mainAccount(accounts: List<CryptoAccountWithBalance>, networkTicker: String) =
        accounts.filter {
            // Matches on the network ticker, not on Currency equality.
            it.account.currency.networkTicker == networkTicker
        }.let { tickerWalletAccounts ->
            tickerWalletAccounts.firstOrNull { account ->
                account.account.isDefault
            } ?: tickerWalletAccounts.first()
        }

    /**
     * Dispatches each intent to a configuration update, a navigation or an allowance operation.
     * Most branches need a loaded configuration, and they either log or throw when it is missing.
     */
    override suspend fun handleIntent(
        modelState: LoanEnterAmountModelState,
        intent: LoanEnterAmountIntent
    ) {
        when (intent) {
            // When a ticker was passed in, it is resolved through the asset catalogue and used as
            // the preferred currency for preselection; it is null otherwise.
            LoanEnterAmountIntent.LoadData ->
                loadTranchesAndInitialConfiguration(
                    forTicker?.let {
                        assetCatalogue.fromNetworkTicker(it)
                    }
                )

            is LoanEnterAmountIntent.LoanTermSelected -> {
                // Term changes require a loaded configuration. Missing tranches become an empty
                // list, which makes the update fall into its error branch.
                modelState.configuration.dataOrNull()?.let { configuration ->
                    updateConfigurationLoanTerm(
                        tranches = modelState.tranches.dataOrNull() ?: emptyList(),
                        fiatCurrency = fiatCurrenciesService.selectedTradingCurrency(),
                        currentConfiguration = configuration,
                        newLoanTerm = intent.loanTerm
                    )
                } ?: logger.logNonFatal(Exception("LoanEnterAmount - LoanTermSelected - null config"))
            }

            is LoanEnterAmountIntent.InputSelected -> {
                // Focusing an input for a side that has no account opens the account picker for
                // that side instead, so the keyboard never targets a side with no currency.
                modelState.configuration.dataOrNull()?.let { configuration ->
                    val noCollateralAccount =
                        intent.type == LendingType.Collateral && configuration.collateral.account == null
                    val noBorrowAccount = intent.type == LendingType.Borrow && configuration.borrow.account == null

                    // For example, tapping the borrow input before any borrow account is chosen
                    // navigates to BorrowAccounts and leaves selectedInput unchanged.
                    if (noCollateralAccount || noBorrowAccount) {
                        handleChangeAccount(configuration = configuration, lendingType = intent.type)
                    } else {
                        updateState {
                            it.copy(selectedInput = intent.type)
                        }
                    }
                }
            }

            is LoanEnterAmountIntent.ChangeAccount -> {
                modelState.configuration.dataOrNull()?.let { configuration ->
                    handleChangeAccount(configuration = configuration, lendingType = intent.type)
                }
            }

            is LoanEnterAmountIntent.CollateralAccountSelected -> {
                // The selected id is looked up among all collateral accounts loaded at start,
                // including those in the Unsupported state. Missing accounts or configuration
                // throw.
                updateConfigurationCollateralAccount(
                    tranches = modelState.tranches.dataOrNull() ?: emptyList(),
                    collateralAccounts = modelState.allCollateralAccounts.dataOrNull() ?: error("Check failed."),
                    fiatCurrency = fiatCurrenciesService.selectedTradingCurrency(),
                    currentConfiguration = modelState.configuration.dataOrNull() ?: error("Check failed."),
                    newCollateralAccount = modelState.allCollateralAccounts.dataOrNull()?.let { list ->
                        list.firstOrNull {
                            it.account.id == intent.id
                        } ?: error("Check failed.")
                    } ?: error("Check failed.")
                )
            }
            is LoanEnterAmountIntent.BorrowAccountSelected -> {
                // Same lookup as for collateral, using the borrow account list.
                updateConfigurationBorrowAccount(
                    tranches = modelState.tranches.dataOrNull() ?: emptyList(),
                    borrowAccounts = modelState.allBorrowAccounts.dataOrNull() ?: error("Check failed."),
                    fiatCurrency = fiatCurrenciesService.selectedTradingCurrency(),
                    currentConfiguration = modelState.configuration.dataOrNull() ?: error("Check failed."),
                    newBorrowAccount = modelState.allBorrowAccounts.dataOrNull()?.let { list ->
                        list.firstOrNull {
                            it.account.id == intent.id
                        } ?: error("Check failed.")
                    } ?: error("Check failed.")
                )
            }

            // Drops keyboard focus; later keystrokes are only logged until an input is selected
            // again.
            LoanEnterAmountIntent.ClearInputSelection ->
                updateState {
                    it.copy(selectedInput = null)
                }

            // Fills the collateral amount with the spendable balance; the configuration must be
            // loaded.
            LoanEnterAmountIntent.SelectCollateralMaxBalance -> {
                modelState.configuration.dataOrNull()?.let { configuration ->
                    setCollateralMaxBalance(
                        currentConfiguration = configuration
                    )
                } ?: logger.logNonFatal(Exception("LoanEnterAmount - LoanTermSelected - null config"))
            }

            is LoanEnterAmountIntent.KeyboardClick -> {
                // Keystrokes need both a loaded configuration and a focused input; otherwise they
                // are logged and ignored.
                modelState.configuration.dataOrNull()?.let { configuration ->
                    modelState.selectedInput?.let { selectedInput ->
                        updateNewUserInput(
                            configuration,
                            selectedInput,
                            intent.selection
                        )
                    } ?: logger.logNonFatal(Exception("LoanEnterAmount - KeyboardClick - null selectedInput"))
                } ?: logger.logNonFatal(Exception("LoanEnterAmount - LoanTermSelected - null config"))
            }
            // Opens the deposit flow for the current collateral account; it throws when no
            // collateral account is set.
            LoanEnterAmountIntent.DepositForCollateral ->
                modelState.configuration.dataOrNull()?.collateral?.account?.account?.let { account ->
                    navigate(
                        LoanEnterAmountNavigation.Deposit(
                            account = account
                        )
                    )
                } ?: error("Check failed.")
            is LoanEnterAmountIntent.TokenAllowance ->
                navigate(
                    LoanEnterAmountNavigation.TokenAllowance(
                        (
                                modelState.configuration.dataOrNull()?.collateral?.account?.account?.currency
                                    ?: error("Check failed.")
                                ),
                        modelState.selectedTranche?.collateralDestinationAddress ?: error("Check failed."),
                        intent.revoke
                    )
                )
            // After an approval completes elsewhere, the allowance is read again so the Approve
            // button can clear.
            LoanEnterAmountIntent.TokenAllowanceSuccessful -> {
                fetchCollateralAllowance(
                    collateralAsset = modelState.configuration.dataOrNull()?.collateral?.account?.account?.currency
                        ?: error("Check failed."),
                    tranche = modelState.selectedTranche ?: error("Check failed.")
                )
            }

            is LoanEnterAmountIntent.PollForPendingAllowance -> {
                // Polls until the allowance reaches the target state; the current
                // canRevokeAllowance value decides whether the target is revoked or approved.
                pollAllowance(
                    collateralAsset = modelState.configuration.dataOrNull()?.collateral?.account?.account?.currency
                        ?: error("Check failed."),
                    tranche = modelState.selectedTranche ?: error("Check failed."),
                    revoke = modelState.canRevokeAllowance
                )
            }

            // Proceeds to checkout with the tranche that matches the selected term and both
            // network tickers. Only the amount the user typed is passed on, together with its
            // side, and never the estimated counterpart.
            LoanEnterAmountIntent.CheckoutRequested -> {
                // Any missing piece here (configuration, matching tranche, account ids, typed
                // amount) throws instead of navigating.
                modelState.configuration.dataOrNull()?.let { configuration ->
                    val tranche = modelState.tranches.dataOrElse(emptyList()).firstOrNull { tranche ->
                        tranche.loanDurationSeconds == configuration.loanSelectedTerm &&
                                tranche.collateralAsset.networkTicker == configuration.collateral.networkTicker &&
                                tranche.borrowAsset.networkTicker == configuration.borrow.networkTicker
                    } ?: error("Check failed.")

                    // The amount is passed as the plain BigDecimal string of the last typed side.
                    // For example, a typed collateral of 1.25 passes "1.25" with
                    // lendingTypeOfAmount Collateral.
                    navigate(
                        LoanEnterAmountNavigation.Checkout(
                            trancheId = tranche.address,
                            collateralAccountId = configuration.collateral.account?.account?.id
                                ?: error("Check failed."),
                            borrowAccountId = configuration.borrow.account?.account?.id
                                ?: error("Check failed."),
                            amount =
                            modelState.inputOfLastAmountChanged?.let { inputOfLastAmountChanged ->
                                when (inputOfLastAmountChanged) {
                                    LendingType.Collateral -> configuration.collateral
                                    LendingType.Borrow -> configuration.borrow
                                }.cryptoAmount?.amount?.toBigDecimal()?.toString()
                            } ?: error("Check failed."),
                            lendingTypeOfAmount = modelState.inputOfLastAmountChanged ?: error("Check failed.")
                        )
                    )
                } ?: error("Check failed.")
            }
        }
    }

    /**
     * Loads tranches plus collateral and borrow accounts in one go. It builds the initial
     * configuration only on success, and stores all three lists in the model state whether loading
     * succeeds or fails.
     */
    private fun loadTranchesAndInitialConfiguration(preferredCurrency: Currency?) {
        viewModelScope.launch {
            // zipOutcomes combines the three calls; the tranches call takes the first outcome of
            // its flow.
            zipOutcomes(
                { lendingService.tranches().firstOutcome() },
                { lendingService.collateralAccounts(null, null) },
                { lendingService.borrowAccounts(null, null) }
            ) { tranches, collateralAccounts, borrowAccounts ->
                Triple(tranches, collateralAccounts, borrowAccounts)
            }.toDataResource()
                .flatMap { (tranches, collateralAccounts, borrowAccounts) ->
                    if (tranches.isEmpty()) {
                        // An empty tranche list is treated as an error, because no term or asset
                        // pair could ever be chosen.
                        DataResource.Error(Exception("no tranches"))
                    } else {
                        DataResource.Data(
                            Triple(
                                tranches,
                                collateralAccounts,
                                borrowAccounts
                            )
                        )
                    }
                }.doOnData { (tranches, collateralAccounts, borrowAccounts) ->
                    setupInitialConfiguration(
                        tranches,
                        collateralAccounts.filterKeys { state ->
                            state != LendingAccountState.Unsupported
                        }.values.flatten(),
                        borrowAccounts.filterKeys { state ->
                            state != LendingAccountState.Unsupported
                        }.values.flatten(),
                        preferredCurrency,
                        fiatCurrency = fiatCurrenciesService.selectedTradingCurrency()
                    )
                }.also {
                    // Runs for both data and error results, so the stored tranches and account
                    // lists reflect the outcome either way. The stored account lists keep
                    // Unsupported accounts, unlike the lists passed to setupInitialConfiguration.
                    updateState { state ->
                        state.copy(
                            tranches = state.tranches.updateDataWith(
                                it.map { triple ->
                                    triple.first
                                }
                            ),
                            allCollateralAccounts = state.allCollateralAccounts.updateDataWith(
                                it.map { triple ->
                                    triple.second.values.flatten()
                                }
                            ),
                            allBorrowAccounts = state.allBorrowAccounts.updateDataWith(
                                it.map { triple ->
                                    triple.third.values.flatten()
                                }
                            )
                        )
                    }
                }
        }
    }

    /**
     * Creates an empty configuration with no term and no amounts, then optionally preselects one
     * side for the preferred currency. It always publishes the result as loaded data.
     */
    private fun setupInitialConfiguration(
        tranches: List<LendingTranche>,
        collateralAccounts: List<CryptoAccountWithBalance>,
        borrowAccounts: List<CryptoAccountWithBalance>,
        preferredCryptoCurrency: Currency?,
        fiatCurrency: FiatCurrency
    ) {
        // Both inputs start empty in the trading fiat currency, with no account chosen.
        var configuration = LoanEnterAmountConfiguration(
            loanSelectedTerm = null,
            collateral = LoanEnterAmountInput.empty(
                fiatCurrency = fiatCurrency
            ),
            borrow = LoanEnterAmountInput.empty(fiatCurrency = fiatCurrency)
        )

        // This is a coarse check by network ticker on the account lists only; the stricter checks
        // below also require a matching tranche and Currency equality.
        val collateralContains = collateralAccounts.map { it.account.currency.networkTicker }.contains(
            preferredCryptoCurrency?.networkTicker
        )
        val borrowContains = borrowAccounts.map { it.account.currency.networkTicker }.contains(
            preferredCryptoCurrency?.networkTicker
        )
        // Preselection runs only when a preferred currency is given and at least one account list
        // has it.
        if (preferredCryptoCurrency != null && (
                    collateralContains || borrowContains
                    )
        ) {
            // Filter only tranches that relate to the preferred currency.
            val relatedTranches = tranches.filter { tranche ->
                tranche.collateralAsset == preferredCryptoCurrency ||
                        tranche.borrowAsset == preferredCryptoCurrency
            }
            // The currency is usable as collateral only if a related tranche takes it as
            // collateral and a collateral account holds exactly that currency.
            val collateralContainsCurrency = relatedTranches.map { tranche ->
                tranche.collateralAsset
            }.contains(preferredCryptoCurrency) &&
                    collateralAccounts.map { account ->
                        account.account.currency
                    }.contains(preferredCryptoCurrency)
            val borrowContainsCurrency = relatedTranches.map { tranche ->
                tranche.borrowAsset
            }.contains(preferredCryptoCurrency) &&
                    borrowAccounts.map { account ->
                        account.account.currency
                    }.contains(preferredCryptoCurrency)
            // A side is preselected only when the currency fits exactly one side. If it fits both
            // sides, or neither, the configuration stays empty and the user chooses.
            when {
                // Collateral only: the main collateral account for the currency is chosen with a
                // zero amount. The term of the first related tranche is selected.
                collateralContainsCurrency && !borrowContainsCurrency -> {
                    configuration = configuration.copy(
                        loanSelectedTerm = relatedTranches.first().loanDurationSeconds,
                        collateral = configuration.collateral.copy(
                            account = mainAccount(
                                collateralAccounts,
                                preferredCryptoCurrency.networkTicker
                            ),
                            cryptoAmount = LoanEnterAmountInputState(
                                Money.zero(preferredCryptoCurrency),
                                "0"
                            )
                        )
                    )
                }
                // Borrow only: the same preselection is made on the borrow side.
                !collateralContainsCurrency && borrowContainsCurrency -> {
                    configuration = configuration.copy(
                        loanSelectedTerm = relatedTranches.first().loanDurationSeconds,
                        borrow = configuration.borrow.copy(
                            account = mainAccount(
                                borrowAccounts,
                                preferredCryptoCurrency.networkTicker
                            ),
                            cryptoAmount = LoanEnterAmountInputState(
                                Money.zero(preferredCryptoCurrency),
                                "0"
                            )
                        )
                    )
                }
            }
        }

        // No invalidation is emitted here, so allowance, balance and estimate stay untouched until
        // the user changes something.
        updateState {
            it.copy(configuration = DataResource.Data(configuration))
        }
    }

    /**
     * True when some tranche has this duration and matches whichever assets are set. For example,
     * with only collateral X chosen, term 100 is available if any tranche of duration 100 takes X
     * as collateral; with no assets chosen, any tranche of that duration qualifies.
     */
    private fun isLoanTermAvailableForSelection(
        tranches: List<LendingTranche>,
        loanTerm: Long,
        collateralAsset: Currency?,
        borrowAsset: Currency?
    ) = tranches.any { tranche ->
        tranche.loanDurationSeconds == loanTerm &&
                if (collateralAsset != null && borrowAsset != null) {
                    tranche.collateralAsset == collateralAsset && tranche.borrowAsset == borrowAsset
                } else if (collateralAsset != null) {
                    tranche.collateralAsset == collateralAsset
                } else if (borrowAsset != null) {
                    tranche.borrowAsset == borrowAsset
                } else {
                    true
                }
    }

    /**
     * Opens the account picker for the given side and passes the current term and the other side's
     * ticker, so the picker can narrow its choices.
     */
    private fun handleChangeAccount(
        configuration: LoanEnterAmountConfiguration,
        lendingType: LendingType
    ) {
        when (lendingType) {
            LendingType.Collateral -> {
                navigate(
                    LoanEnterAmountNavigation.CollateralAccounts(
                        preselectedTerm = configuration.loanSelectedTerm,
                        preselectedBorrowNetworkTicker = configuration.borrow.networkTicker
                    )
                )
            }

            LendingType.Borrow -> {
                navigate(
                    LoanEnterAmountNavigation.BorrowAccounts(
                        preselectedTerm = configuration.loanSelectedTerm,
                        preselectedCollateralNetworkTicker = configuration.collateral.networkTicker
                    )
                )
            }
        }
    }

    /**
     * Switches the borrow account, resets the borrow input, and keeps the term and collateral only
     * where a tranche still supports them. If there are no tranches or the account is not in the
     * list, a Generic error is added and logged instead.
     */
    private fun updateConfigurationBorrowAccount(
        tranches: List<LendingTranche>,
        borrowAccounts: List<CryptoAccountWithBalance>,
        fiatCurrency: FiatCurrency,
        currentConfiguration: LoanEnterAmountConfiguration,
        newBorrowAccount: CryptoAccountWithBalance
    ) {
        // The account must be one of the loaded borrow accounts; otherwise the else branch records
        // the failure.
        if (tranches.isNotEmpty() &&
            borrowAccounts.contains(newBorrowAccount)
        ) {
            var configuration: LoanEnterAmountConfiguration =
                currentConfiguration.copy(
                    borrow = LoanEnterAmountInput.empty(
                        account = newBorrowAccount,
                        fiatCurrency = fiatCurrency,
                    )
                )

            // Only tranches that borrow the new account's asset decide whether the term and
            // collateral still fit.
            tranches.filter { tranche ->
                tranche.borrowAsset.networkTicker == newBorrowAccount.account.currency.networkTicker
            }.also { borrowAccountTranches ->
                if (!borrowAccountTranches.map { it.loanDurationSeconds }
                        .contains(currentConfiguration.loanSelectedTerm)) {
                    // When the current term is not offered for the new asset, a term is chosen
                    // only if exactly one distinct duration exists. For example, durations 100 and
                    // 100 select 100, durations 100 and 200 leave it null, and no tranches also
                    // leave it null.
                    configuration = configuration.copy(
                        loanSelectedTerm = borrowAccountTranches.map {
                            it.loanDurationSeconds
                        }.distinct().firstOrNull()?.takeIf {
                            borrowAccountTranches.map {
                                it.loanDurationSeconds
                            }.distinct().size == 1
                        }
                    )
                }
                // This compares against the previous collateral ticker, so a null collateral
                // ticker resets only when the filtered tickers lack null.
                if (!borrowAccountTranches.map { it.collateralAsset.networkTicker }
                        .contains(currentConfiguration.collateral.networkTicker)) {
                    // If the new borrow asset doesn't support the current collateral, reset collateral as it's no longer valid
                    configuration = configuration.copy(
                        collateral = LoanEnterAmountInput.empty(fiatCurrency = fiatCurrency),
                    )
                }
            }

            // The new configuration is stored before the event is emitted, because the collectors
            // read modelState when they run.
            updateState {
                it.copy(configuration = DataResource.Data(configuration))
            }

            // Emits immediately, so allowance, balance and estimate refresh for the new account
            // without waiting for the debounce.
            emitNewConfiguration()
        } else {
            // The configuration is left as it was, apart from the added Generic error, which
            // blocks the button through the error priority check in reduce.
            updateState { state ->
                state.copy(
                    configuration = state.configuration.map {
                        it.copy(
                            errors = it.errors + LoanEnterAmountError.GlobalError.Generic
                        )
                    }
                )
            }
            logger.logNonFatal(
                IllegalStateException(
                    "updateConfigurationCollateralAccount failed" +
                            " | ${tranches.map { it.borrowAsset.networkTicker }}" +
                            " | ${borrowAccounts.map { it.account.currency.networkTicker }}" +
                            " | ${newBorrowAccount.account.currency.networkTicker}"
                )
            )
        }
    }

    /**
     * Mirror of updateConfigurationBorrowAccount for the collateral side. It resets the collateral
     * input, and keeps the term and borrow asset only where tranches for the new collateral asset
     * still support them.
     */
    private fun updateConfigurationCollateralAccount(
        tranches: List<LendingTranche>,
        collateralAccounts: List<CryptoAccountWithBalance>,
        fiatCurrency: FiatCurrency,
        currentConfiguration: LoanEnterAmountConfiguration,
        newCollateralAccount: CryptoAccountWithBalance
    ) {
        // The account must be one of the loaded collateral accounts, otherwise the configuration
        // only gains a Generic error.
        if (tranches.isNotEmpty() &&
            collateralAccounts.contains(newCollateralAccount)
        ) {
            var configuration: LoanEnterAmountConfiguration =
                currentConfiguration.copy(
                    collateral = LoanEnterAmountInput.empty(
                        account = newCollateralAccount,
                        fiatCurrency = fiatCurrency,
                    )
                )

            // Only tranches that take the new collateral asset are considered for the term and
            // borrow checks.
            tranches.filter { tranche ->
                tranche.collateralAsset.networkTicker == newCollateralAccount.account.currency.networkTicker
            }.also { collateralAccountTranches ->
                if (!collateralAccountTranches.map { it.loanDurationSeconds }
                        .contains(currentConfiguration.loanSelectedTerm)) {
                    // Same single-duration rule as the borrow case: a term is set only when
                    // exactly one distinct duration remains, otherwise it becomes null.
                    configuration = configuration.copy(
                        loanSelectedTerm = collateralAccountTranches.map {
                            it.loanDurationSeconds
                        }.distinct().firstOrNull()?.takeIf {
                            collateralAccountTranches.map {
                                it.loanDurationSeconds
                            }.distinct().size == 1
                        }
                    )
                }
                // This is checked against the previous borrow ticker, before any change.
                if (!collateralAccountTranches.map { it.borrowAsset.networkTicker }
                        .contains(currentConfiguration.borrow.networkTicker)) {
                    // If the new collateral doesn't support the current borrow asset, reset borrow as it's no longer valid
                    configuration = configuration.copy(
                        borrow = LoanEnterAmountInput.empty(fiatCurrency = fiatCurrency),
                    )
                }
            }

            updateState {
                it.copy(configuration = DataResource.Data(configuration))
            }

            // Emits immediately, so the new collateral's allowance and spendable balance are
            // fetched at once.
            emitNewConfiguration()
        } else {
            updateState { state ->
                state.copy(
                    configuration = state.configuration.map {
                        it.copy(
                            errors = it.errors + LoanEnterAmountError.GlobalError.Generic
                        )
                    }
                )
            }
            logger.logNonFatal(
                IllegalStateException(
                    "updateConfigurationCollateralAccount failed" +
                            " | ${tranches.map { it.collateralAsset.networkTicker }}" +
                            " | ${collateralAccounts.map { it.account.currency.networkTicker }}" +
                            " | ${newCollateralAccount.account.currency.networkTicker}"
                )
            )
        }
    }

    /**
     * Sets a new term and clears any input whose asset has no tranche with that term. It only
     * accepts a term that some tranche actually has.
     */
    private fun updateConfigurationLoanTerm(
        tranches: List<LendingTranche>,
        fiatCurrency: FiatCurrency,
        currentConfiguration: LoanEnterAmountConfiguration,
        newLoanTerm: Long
    ) {
        // A term absent from all tranches adds a Generic error and logs, leaving the configuration
        // unchanged otherwise.
        if (tranches.isNotEmpty() &&
            tranches.map { it.loanDurationSeconds }.contains(newLoanTerm)
        ) {
            var configuration: LoanEnterAmountConfiguration =
                currentConfiguration.copy(
                    loanSelectedTerm = newLoanTerm
                )

            // Despite the lambda name, this list holds every tranche with the new term, and both
            // sides are checked against it.
            tranches.filter { tranche ->
                tranche.loanDurationSeconds == newLoanTerm
            }.also { borrowAccountTranches ->
                if (!borrowAccountTranches.map { it.collateralAsset.networkTicker }
                        .contains(currentConfiguration.collateral.networkTicker)) {
                    // If the new loan term doesn't support the current collateral, reset it as it's no longer valid
                    configuration = configuration.copy(
                        collateral = LoanEnterAmountInput.empty(fiatCurrency = fiatCurrency)
                    )
                }
                // Both checks compare against the configuration as it was before the term change,
                // so each side is judged independently.
                if (!borrowAccountTranches.map { it.borrowAsset.networkTicker }
                        .contains(currentConfiguration.borrow.networkTicker)) {
                    // If the new loan term doesn't support the current borrow asset, reset it as it's no longer valid
                    configuration = configuration.copy(
                        borrow = LoanEnterAmountInput.empty(fiatCurrency = fiatCurrency)
                    )
                }
            }

            updateState {
                it.copy(configuration = DataResource.Data(configuration))
            }

            // Emits immediately, so the estimate and allowance refresh for the new term.
            emitNewConfiguration()
        } else {
            updateState { state ->
                state.copy(
                    configuration = state.configuration.map {
                        it.copy(
                            errors = it.errors + LoanEnterAmountError.GlobalError.Generic
                        )
                    }
                )
            }
            logger.logNonFatal(
                IllegalStateException(
                    "updateConfigurationLoanTerm failed" +
                            " | ${tranches.map { it.loanDurationSeconds }}" +
                            " | $newLoanTerm"
                )
            )
        }
    }

    /**
     * Applies one keypad press to the focused side's typed text. It rejects results with more
     * decimal places than the currency allows, and stores the parsed amount. It marks the estimate
     * as pending and schedules a debounced refresh.
     */
    private fun updateNewUserInput(
        currentConfiguration: LoanEnterAmountConfiguration,
        selectedInput: LendingType,
        keyboardButton: KeyboardButton
    ) {
        // Only the focused side is edited; the other side is kept as it is until the estimate
        // arrives.
        val inputState = when (selectedInput) {
            LendingType.Collateral -> currentConfiguration.collateral
            LendingType.Borrow -> currentConfiguration.borrow
        }
        // A side whose crypto amount is unset cannot be edited, and the press is only logged;
        // sides with a chosen account start with a zero amount.
        inputState.cryptoAmount?.let { currentCryptoAmount ->
            val newUserInput =
                keyboardButton.updateValue(
                    currentCryptoAmount.userInput
                ).let {
                    // ASSUMPTION: "No leading zeros"
                    val candidateAmountPreFormat =
                        // add zero if user provided '.' as first input
                        if (it.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
                            "0$it"
                        } else {
                            it
                        }.removeLeadingZeros()

                    // An empty result falls back to "0", so clearing the last digit shows zero
                    // rather than a blank field.
                    if (candidateAmountPreFormat.isNotEmpty()) {
                        candidateAmountPreFormat
                    } else {
                        "0"
                    }
                }

            // Filter rejecting user provided entries that exceed the currency's max decimal places
            if (inputFormatChecker.isValidFractionDigits(newUserInput, currentCryptoAmount.amount.maxDecimalPlaces)) {
                // After the fallback above the text is not empty, so the zero branch below is a
                // guard only.
                val notEmptyNewUserInput = newUserInput.ifEmpty { null }
                val newSelectedInputCryptoAmount =
                    notEmptyNewUserInput?.let {
                        Money.fromMajor(
                            currentCryptoAmount.amount.currency,
                            it.toBigDecimalFromLocalisedInput()
                        )
                    } ?: Money.zero(currentCryptoAmount.amount.currency)

                // Only the focused side receives the new amount and text, keeping the other side's
                // last value.
                val (collateral, borrow) =
                    when (selectedInput) {
                        LendingType.Collateral -> Pair(
                            currentConfiguration.collateral.copy(
                                cryptoAmount = LoanEnterAmountInputState(
                                    amount = newSelectedInputCryptoAmount,
                                    userInput = newUserInput
                                )
                            ),
                            currentConfiguration.borrow
                        )
                        LendingType.Borrow -> Pair(
                            currentConfiguration.collateral,
                            currentConfiguration.borrow.copy(
                                cryptoAmount = LoanEnterAmountInputState(
                                    amount = newSelectedInputCryptoAmount,
                                    userInput = newUserInput
                                )
                            )
                        )
                    }

                // when you type in any input keep persistent errors but get rid of others
                val filteredErrors = currentConfiguration.errors.filter { error ->
                    when (error) {
                        is LoanEnterAmountError.GlobalError -> {
                            error.isPersistent()
                        }
                    }
                }.toSet()

                // Errors that are not persistent are dropped on typing, so a stale AmountTooSmall
                // or Generic clears as soon as the user edits; CannotLoadSpendableBalance stays.
                val newConfiguration = currentConfiguration.copy(
                    collateral = collateral,
                    borrow = borrow,
                    errors = filteredErrors
                )

                // pendingEstimatedAmount keeps the Preview and Approve buttons disabled from the
                // keystroke until the estimate is resolved.
                updateState {
                    it.copy(
                        configuration = DataResource.Data(newConfiguration),
                        inputOfLastAmountChanged = selectedInput,
                        pendingEstimatedAmount = true
                    )
                }

                // Keystrokes use the debounced path: for example, three presses within the
                // debounce period produce a single reload round.
                emitNewConfigurationDebounced()
            }
        } ?: logger.logNonFatal(Exception("LoanEnterAmount - KeyboardClick - $selectedInput cryptoAmount null"))
    }

    /**
     * Puts the whole collateral spendable balance in as the typed amount and estimates the borrow
     * side at once. It throws when the spendable balance is not loaded.
     */
    private fun setCollateralMaxBalance(
        currentConfiguration: LoanEnterAmountConfiguration
    ) {
        // The text shown is derived from the amount with toUserInput, so the field matches the
        // value exactly.
        currentConfiguration.collateral.spendableBalance?.let { money ->
            val newConfiguration = currentConfiguration.copy(
                collateral = currentConfiguration.collateral.copy(
                    cryptoAmount = LoanEnterAmountInputState(
                        money,
                        money.toUserInput()
                    )
                )
            )

            // Unlike typing, pendingEstimatedAmount is not set here and no errors are cleared.
            updateState {
                it.copy(
                    configuration = DataResource.Data(newConfiguration),
                    inputOfLastAmountChanged = LendingType.Collateral
                )
            }

            emitNewConfiguration()
        } ?: error("Check failed.")
    }

    /**
     * Asks the lending service for the counterpart of the amount entered on one side. The call
     * runs in a fresh job that replaces any older one, so only the latest request can update the
     * state.
     */
    private suspend fun doAfterConfigurationChange(
        ofLendingType: LendingType,
        amount: Money
    ) {
        // Cancelling first keeps an older, slower estimate from overwriting a newer one.
        configurationChangeJob?.cancel()
        // Nothing happens without a selected tranche, since both estimate calls need it.
        configurationChangeJob = viewModelScope.launch {
            modelState.selectedTranche?.let { tranche ->

                val lendingTypeUnaffected = when (ofLendingType) {
                    // The side to estimate is the opposite of the one typed: typing collateral
                    // estimates borrow, and typing borrow estimates collateral.
                    LendingType.Borrow -> LendingType.Collateral
                    LendingType.Collateral -> LendingType.Borrow
                }

                // Mark the amount being estimated as loading
                makeAmountLoading(lendingType = lendingTypeUnaffected)

                // Collateral typed leads to estimatedBorrowAmounts; borrow typed leads to
                // estimatedCollateralAmounts.
                when (lendingTypeUnaffected) {
                    // Provide collateral, estimate how much we can borrow
                    LendingType.Borrow -> lendingService.estimatedBorrowAmounts(
                        tranche = tranche,
                        collateralAmountCrypto = amount
                    )
                    // Provide borrow, estimate how much collateral we need to provide
                    LendingType.Collateral -> lendingService.estimatedCollateralAmounts(
                        tranche = tranche,
                        borrowAmountCrypto = amount
                    )
                }.doOnSuccess { estimatedLoan ->
                    ensureActive()
                    // ensureActive just before this line drops a result whose job was cancelled
                    // while the request was running.
                    updateEstimateAmounts(estimateAmounts = estimatedLoan, target = lendingTypeUnaffected)
                }.doOnFailure { _ ->
                    modelState.configuration.dataOrNull()?.let { configuration ->
                        val newConfiguration = when (lendingTypeUnaffected) {
                            // On failure the estimated side is reset to zero in the tranche's
                            // asset and stops loading. The loan-to-value is cleared and a Generic
                            // error is added, which disables the button.
                            LendingType.Borrow -> configuration.copy(
                                borrow = configuration.borrow.copy(
                                    cryptoAmount = LoanEnterAmountInputState(Money.zero(tranche.borrowAsset), "0"),
                                    isLoading = false
                                )
                            )
                            LendingType.Collateral -> configuration.copy(
                                collateral = configuration.collateral.copy(
                                    cryptoAmount = LoanEnterAmountInputState(Money.zero(tranche.collateralAsset), "0"),
                                    isLoading = false
                                )
                            )
                        }.copy(
                            loanToValuePercent = null,
                            errors = configuration.errors + LoanEnterAmountError.GlobalError.Generic
                        )
                        // Clearing pendingEstimatedAmount here lets the error, not a pending
                        // estimate, decide the button.
                        updateState {
                            it.copy(
                                configuration = DataResource.Data(newConfiguration),
                                pendingEstimatedAmount = false
                            )
                        }
                    } ?: error("Check failed.")
                }
            } ?: return@launch
        }
    }

    /**
     * Decides whether the collateral needs a token approval. Native coins need none; tokens have
     * their allowance for the tranche's collateral destination address looked up. The fetch status
     * drives the button's loading and disabled states in reduce.
     */
    private suspend fun fetchCollateralAllowance(collateralAsset: AssetInfo, tranche: LendingTranche) {
        // Coins are marked NotNeeded with an Idle status, and no network call is made.
        if (collateralAsset.isCoin) {
            updateState {
                it.copy(
                    collateralTokenAllowance = LoanTokenAllowance.NotNeeded,
                    fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle
                )
            }
        } else {
            // Tokens require approval
            updateState {
                // The Fetching status makes reduce show a loading preview button until the lookup
                // ends.
                it.copy(fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Fetching)
            }
            // The spender is the tranche's collateral destination address, the same address passed
            // to the TokenAllowance navigation.
            allowanceService.tokenAllowance(
                asset = collateralAsset,
                spender = tranche.collateralDestinationAddress
            ).doOnSuccess { allowance ->
                updateState {
                    // Revoking is offered only in debug builds, and only when the allowance is
                    // sufficient.
                    it.copy(
                        collateralTokenAllowance = LoanTokenAllowance.Allowance(allowance),
                        fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
                        canRevokeAllowance = environmentConfig.isRunningInDebugMode() &&
                                allowance.hasAnySufficiency
                    )
                }
            }.doOnFailure { exception ->
                updateState {
                    // A failed lookup clears the known allowance and adds a Generic error, so the
                    // button is disabled by the error branch in reduce.
                    it.copy(
                        configuration = it.configuration.map { configuration ->
                            configuration.copy(
                                errors = configuration.errors + LoanEnterAmountError.GlobalError.Generic
                            )
                        },
                        collateralTokenAllowance = null,
                        fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Error,
                        canRevokeAllowance = false
                    )
                }
                // The failure is also reported remotely along with its exception.
                logger.logNonFatal(exception, "fetchCollateralAllowance failed")
            }
        }
    }

    /**
     * Waits for an approval or revoke transaction to take effect, then stores the final allowance.
     * The wait ends when sufficiency differs from revoke: for an approval (revoke false) when
     * sufficiency becomes true, and for a revoke (revoke true) when it becomes false.
     */
    private suspend fun pollAllowance(collateralAsset: AssetInfo, tranche: LendingTranche, revoke: Boolean) {
        updateState {
            it.copy(
                fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Fetching
            )
        }
        // The lambda is the completion test passed to the allowance service.
        val result = allowanceService.allowanceTransactionProgress(
            asset = collateralAsset,
            spender = tranche.collateralDestinationAddress
        ) { res ->
            res.hasAnySufficiency != revoke
        }
        // Completed stores the new allowance and returns the status to Idle. Failed and Pending
        // both count as errors, so a transaction still pending when the call returns blocks the
        // button.
        when (result) {
            is AllowanceTransactionState.Completed -> {
                updateState {
                    it.copy(
                        collateralTokenAllowance = LoanTokenAllowance.Allowance(result.allowance),
                        fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
                        canRevokeAllowance = environmentConfig.isRunningInDebugMode() &&
                                result.allowance.hasAnySufficiency
                    )
                }
            }
            // This matches the fetch failure path: the allowance is cleared, the status becomes
            // Error, revoke is hidden, and a Generic error is added.
            AllowanceTransactionState.Failed,
            AllowanceTransactionState.Pending -> {
                updateState {
                    it.copy(
                        configuration = it.configuration.map { configuration ->
                            configuration.copy(
                                errors = configuration.errors + LoanEnterAmountError.GlobalError.Generic
                            )
                        },
                        collateralTokenAllowance = null,
                        fetchCollateralTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Error,
                        canRevokeAllowance = false
                    )
                }
            }
        }
    }

    /**
     * Fetches how much of the collateral account can be pledged on this tranche, and records or
     * clears the CannotLoadSpendableBalance error to match the outcome.
     */
    private fun loadCollateralSpendableBalance(
        account: CryptoAccountWithBalance,
        tranche: LendingTranche
    ) {
        // The previous fetch is cancelled here as well as in the collector, so only the newest
        // request writes its result.
        loadCollateralSpendableBalanceJob?.cancel()
        // The job is launched and tracked so that the next configuration event can cancel it.
        loadCollateralSpendableBalanceJob = viewModelScope.launch {
            // The balance depends on both the account and the tranche, which is why it is reloaded
            // on every configuration change.
            lendingAccountBalanceService.spendableBalance(
                account = account,
                onTranche = tranche
            ).doOnSuccess { spendableBalance ->
                updateState {
                    // Success stores the balance used by the max-balance intent and removes any
                    // earlier load error.
                    it.copy(
                        configuration = it.configuration.map { configuration ->
                            configuration.copy(
                                collateral = configuration.collateral.copy(
                                    spendableBalance = spendableBalance
                                ),
                                errors = configuration.errors - LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance
                            )
                        }
                    )
                }
            }.doOnFailure { exception ->
                updateState {
                    // Failure keeps the previous spendable balance and adds the persistent error,
                    // which disables the button until a later reload succeeds.
                    it.copy(
                        configuration = it.configuration.map { configuration ->
                            configuration.copy(
                                errors = configuration.errors + LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance
                            )
                        }
                    )
                }
                // The exception is logged together with a fixed message.
                logger.logNonFatal(exception, "spendableBalance failed")
            }
        }
    }

    /**
     * Decides which global errors survive a keystroke in updateNewUserInput; the when covers every
     * GlobalError, so a new error type must be classified here.
     */
    internal fun LoanEnterAmountError.GlobalError.isPersistent(): Boolean {
        return when (this) {
            // Only non-persistent errors should be removed when user starts typing amounts again
            LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance -> true
            // These three describe the last estimate or request, so they are discarded as soon as
            // the amount changes.
            LoanEnterAmountError.GlobalError.AmountTooSmall,
            LoanEnterAmountError.GlobalError.Generic,
            LoanEnterAmountError.GlobalError.InsufficientLiquidity -> false
        }
    }

    /**
     * Carries no data: each emission only signals that the configuration changed, and the
     * collectors read the current state themselves.
     */
    class NewConfigurationInvalidate

    /**
     * Marks the side being estimated as loading, which disables the buttons. Success or failure of
     * the estimate later sets isLoading back to false.
     */
    private fun makeAmountLoading(lendingType: LendingType) {
        updateState {
            it.copy(
                configuration = it.configuration.map { configuration ->
                    when (lendingType) {
                        LendingType.Collateral -> configuration.copy(
                            collateral = configuration.collateral.copy(
                                isLoading = true
                            )
                        )
                        LendingType.Borrow -> configuration.copy(
                            borrow = configuration.borrow.copy(
                                isLoading = true
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Holds the debounce period for keystroke-driven reloads.
     */
    companion object {
        /**
         * Milliseconds, as taken by Flow.debounce with a Long: reloads start 400 ms after the last
         * keystroke.
         */
        private const val CONFIGURATION_CHANGES_DEBOUNCE = 400L
    }
}
