/*
 * Drives the lending dashboard screen by loading lending data into a model state and turning it
 * into view state and navigation. Loading starts when a Lending notification arrives or when a
 * LoadData intent is handled. Each piece of data then loads in its own coroutine and is written
 * separately with updateState, so reduce may see any mix of loaded and still-empty fields. The
 * fiat currency and the LTV health stream are wired up once in init. User intents read the latest
 * model state and either navigate or stop silently when a needed value has not loaded yet.
 */
package com.blockchain.lending.presentation.dashboard

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LoanService
import com.blockchain.lending.LoanState
import com.blockchain.lending.LtvHealth
import com.blockchain.lending.presentation.common.proceedIfBorrowEligible
import com.blockchain.lending.presentation.common.toLendingHistory
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.noCoMap
import com.blockchain.outcome.toDataResource
import com.blockchain.outcome.zipAll
import info.blockchain.balance.Money
import info.blockchain.balance.total
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class LendingDashboardViewModel(
    private val logger: RemoteLogger,
    private val notificationReceiver: NotificationReceiver,
    private val collateralService: CollateralService,
    private val loanService: LoanService,
    private val lendingPriceService: LendingPriceService,
    private val lendingService: LendingService,
    private val lendingEligibilityService: LendingEligibilityService,
    private val fiatCurrenciesService: FiatCurrenciesService
) : MviViewModel<LendingDashboardIntent, LendingDashboardViewState, LendingDashboardModelState,
    LendingDashboardNavigation, ModelConfigArgs.NoArgs>(LendingDashboardModelState()) {

    /**
     * Each launch below runs for as long as the viewModelScope lives; none of them loads the
     * dashboard data on its own.
     */
    init {
        viewModelScope.launch {
            notificationReceiver.events.filter {
                it == NotificationEvent.Lending
            }.collectLatest {
                // loadData only starts jobs and returns, so collectLatest never has work of its
                // own to cancel; repeated loads are handled by loadData cancelling its own jobs.
                loadData()
            }
        }

        viewModelScope.launch {
            // This is read once, so the dashboard keeps this currency until the view model is
            // recreated.
            val fiatCurrency = fiatCurrenciesService.selectedTradingCurrency()
            updateState {
                it.copy(
                    fiatCurrency = DataResource.Data(fiatCurrency)
                )
            }
        }

        viewModelScope.launch {
            // ltv health updates can arrive in bursts, only the latest one is kept
            lendingService.ltvHealth.map { DataResource.Data(it) }.debounce(300).collectLatest { ltvHealth ->
                updateState { it.copy(ltvHealth = ltvHealth) }
            }
        }
    }

    /**
     * The empty or filled layout is chosen only from fiatCurrency and isEmptyState, while each
     * section of WithData keeps its own DataResource so it can load or fail without holding back
     * the rest.
     */
    override fun LendingDashboardModelState.reduce(): LendingDashboardViewState {
        return LendingDashboardViewState(
            dashboardUi = combineDataResources(fiatCurrency, isEmptyState) { currency, isEmptyState ->
                if (isEmptyState)
                    LendingDashboardUi.Empty(currency)
                else
                    LendingDashboardUi.WithData(
                        loanBalance = capacity.map { LoanBalanceUi(it.outstandingBalance) },
                        actions = combineDataResources(
                            collateralValue,
                            loans,
                            ltvHealth
                        ) { collateralValue, loans, ltvHealth ->
                            val isCollateralWithinLimit =
                                collateralValue.isZero || ltvHealth != LtvHealth.GOOD_STANDING
                            LoanDashboardActionsUi(
                                isCollateralWithinLimit,
                                loans.any { it.state == LoanState.OPEN },
                                !isCollateralWithinLimit
                            )
                        },
                        borrowingPower = capacity.map { it.borrowingPower },
                        ltv = combineDataResources(capacity, ltvConfig) { capacity, config ->
                            LtvUi(
                                marginCallLtv = config.marginCallLtv,
                                liquidationLtv = config.liquidationLtv,
                                currentLtv = capacity.ltv
                            )
                        },
                        collateralValue = collateralValue,
                        loanValue = loanValue,
                        keyInfo = combineDataResources(
                            lendingConfig,
                            borrowLimits
                        ) { config, limits ->
                            config.toKeyInfoData(limits)
                        },
                        activity = activity.map { activityList ->
                            activityList.map {
                                // The list was already cut to five items in loadData, so at most
                                // five history rows are mapped here.
                                it.toLendingHistory()
                            }
                        }
                    )
            }
        )
    }

    /**
     * One job is kept per loader so that the next loadData can cancel an unfinished request of the
     * same kind. Without this, a slow older response could overwrite newer state.
     */
    var configJob: Job? = null
    var borrowLimitsJob: Job? = null
    var capacityJob: Job? = null
    var collateralsJob: Job? = null
    var loansJob: Job? = null
    var activityJob: Job? = null

    internal fun loadData() {
        // Cancelling before relaunching keeps at most one config request running at a time.
        configJob?.cancel()
        configJob = viewModelScope.launch {
            val lendingConfig = lendingService.config()
            updateState {
                // Both fields come from the same Outcome, so ltvConfig and lendingConfig always
                // succeed or fail together.
                it.copy(
                    ltvConfig = lendingConfig.noCoMap { it.ltv }.toDataResource(),
                    lendingConfig = lendingConfig.toDataResource()
                )
            }
            // The failure is logged only after it has been stored in state, so the screen shows
            // the error whatever the logger does.
            lendingConfig
                .doOnFailure { logger.logNonFatal(it) }
        }

        borrowLimitsJob?.cancel()
        borrowLimitsJob = viewModelScope.launch {
            val borrowLimits = loanService.borrowMinMaxLimits()
            updateState {
                it.copy(
                    borrowLimits = borrowLimits.toDataResource()
                )
            }
            borrowLimits
                .doOnFailure { logger.logNonFatal(it) }
        }

        capacityJob?.cancel()
        capacityJob = viewModelScope.launch {
            // capacity feeds the loan balance, borrowing power and LTV sections, as well as the
            // Borrow and LoanSelected intents.
            val lendingCapacity = lendingService.capacity()
            updateState {
                it.copy(
                    capacity = lendingCapacity.toDataResource()
                )
            }
            lendingCapacity
                .doOnFailure { logger.logNonFatal(it) }
        }

        collateralsJob?.cancel()
        collateralsJob = viewModelScope.launch {
            val collaterals = collateralService.collaterals()
            updateState {
                it.copy(
                    hasCollaterals = collaterals.toDataResource().map { collaterals ->
                        collaterals.isNotEmpty()
                    }
                )
            }

            // A failure to load collaterals passes through flatMap unchanged, so the doOnFailure
            // at the end logs either that failure or a pricing failure, and collateralValue holds
            // the same error.
            collaterals.flatMap {
                it.map { collateral -> collateral.balance }.fiatValue()
            }.also { collateralValue ->
                updateState {
                    it.copy(
                        collateralValue = collateralValue.toDataResource()
                    )
                }
            }.doOnFailure { logger.logNonFatal(it) }
        }

        loansJob?.cancel()
        loansJob = viewModelScope.launch {
            val loans = loanService.loans()
            updateState {
                it.copy(
                    loans = loans.toDataResource()
                )
            }

            // This sums every loan's outstanding balance in fiat. For example, balances of 100 and
            // 50 in one currency at a price of 2 give 300.
            val loanValue = loans
                .doOnFailure { logger.logNonFatal(it) }
                .flatMap { it.map { loan -> loan.outstandingBalance }.fiatValue() }

            updateState {
                it.copy(
                    loanValue = loanValue.toDataResource()
                )
            }

            loanValue.doOnFailure { logger.logNonFatal(it) }
        }

        activityJob?.cancel()
        activityJob = viewModelScope.launch {
            val activity = lendingService.activity()
            updateState {
                it.copy(
                    // the dashboard only shows the most recent entries
                    activity = activity.toDataResource().map {
                        // For example, a response with 12 items keeps only the first five, in the
                        // order the service returned them.
                        it.items.take(5)
                    }
                )
            }
            activity.doOnFailure { logger.logNonFatal(it) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    override suspend fun handleIntent(modelState: LendingDashboardModelState, intent: LendingDashboardIntent) {
        when (intent) {
            LendingDashboardIntent.LoadData -> loadData()
            LendingDashboardIntent.Borrow -> {
                // Capacity, its borrowingPower and the remaining amount must all be present; if
                // any is missing, the intent is dropped without navigating.
                val capacity = modelState.capacity.dataOrNull() ?: return
                val borrowingPower = capacity.borrowingPower ?: return
                val hasBorrowingPower = borrowingPower.remaining?.isZero?.not() ?: return
                // The shared eligibility check decides which of the three callbacks runs. Only the
                // eligible branch looks at hasBorrowingPower.
                proceedIfBorrowEligible(
                    lendingEligibilityService = lendingEligibilityService,
                    collateralService = collateralService,
                    logger = logger,
                    logTag = "dashboard",
                    onRequiresKyc = {
                        navigate(LendingDashboardNavigation.ShowEligibilityPrompt)
                    },
                    onBelowMinimumCollateral = {
                        navigate(LendingDashboardNavigation.PromoteCollateral)
                    },
                    onEligible = {
                        navigate(
                            if (hasBorrowingPower) {
                                // Reached only when the remaining borrowing power is non-zero.
                                LendingDashboardNavigation.LoanAssets
                            } else {
                                // A remaining borrowing power of zero sends the user to add
                                // collateral instead of picking a loan asset.
                                LendingDashboardNavigation.PromoteCollateral
                            }
                        )
                    }
                )
            }
            LendingDashboardIntent.AddCollateral -> {
                navigate(LendingDashboardNavigation.SelectCollateral)
            }
            LendingDashboardIntent.CollateralSelected -> {
                // If the collateral value has not loaded or has failed, nothing happens.
                val collateralValue = modelState.collateralValue.dataOrNull() ?: return
                // A non-zero total opens the existing collaterals, while zero sends the user to
                // pick a first one.
                if (!collateralValue.isZero) {
                    navigate(LendingDashboardNavigation.Collaterals)
                } else {
                    navigate(LendingDashboardNavigation.SelectCollateral)
                }
            }
            LendingDashboardIntent.Repay -> {
                val loans = modelState.loans.dataOrNull() ?: return
                // With exactly one loan the user goes straight to entering an amount for it. With
                // zero or several loans the list opens, so first() is never reached on an empty
                // list.
                if (loans.size == 1) {
                    navigate(LendingDashboardNavigation.RepayEnterAmount(loans.first()))
                } else {
                    navigate(LendingDashboardNavigation.Loans)
                }
            }
            LendingDashboardIntent.LoanSelected -> {
                // These checks run before the loans are looked at, so even a user with an open
                // loan gets no navigation until capacity has loaded.
                val capacity = modelState.capacity.dataOrNull() ?: return
                val borrowingPower = capacity.borrowingPower ?: return
                val hasBorrowingPower = borrowingPower.remaining?.isZero?.not() ?: return
                val loans = modelState.loans.dataOrNull() ?: return
                // singleOrNull gives null for zero or several loans, and takeIf drops a single
                // loan whose state is not OPEN.
                val matchingLoan = loans.singleOrNull()?.takeIf {
                    it.state == LoanState.OPEN
                }
                if (matchingLoan != null) {
                    navigate(LendingDashboardNavigation.LoanDetail(matchingLoan))
                } else if (loans.any()) {
                    navigate(LendingDashboardNavigation.Loans)
                } else {
                    // With no loans at all, the borrow flow runs just as it does for the Borrow
                    // intent.
                    proceedIfBorrowEligible(
                        lendingEligibilityService = lendingEligibilityService,
                        collateralService = collateralService,
                        logger = logger,
                        logTag = "dashboard",
                        onRequiresKyc = {
                            navigate(LendingDashboardNavigation.ShowEligibilityPrompt)
                        },
                        onBelowMinimumCollateral = {
                            navigate(LendingDashboardNavigation.PromoteCollateral)
                        },
                        onEligible = {
                            navigate(
                                if (hasBorrowingPower) {
                                    LendingDashboardNavigation.LoanAssets
                                } else {
                                    LendingDashboardNavigation.PromoteCollateral
                                }
                            )
                        }
                    )
                }
            }
        }
    }

    private suspend fun List<Money>.fiatValue(): Outcome<Exception, Money> {
        // An empty list gives zero in the selected trading currency, so the result has a currency
        // even when there is nothing to total.
        return if (isEmpty()) {
            Outcome.Success(Money.zero(fiatCurrenciesService.selectedTradingCurrency()))
        } else {
            // Each amount is priced in its own currency and multiplied. For example, 0.5 units at
            // a price of 20,000 plus 1 unit at 1,000 gives 11,000.
            map {
                lendingPriceService.price(it.currency).map { price ->
                    price * it
                }
            }
                .zipAll {
                    // The per-amount outcomes are combined by zipAll and summed here, so the
                    // result depends on every price lookup.
                    it.total()
                }
        }
    }
}
