/*
 * Drives the fiat deposit checkout screen. On construction it reads the shared config from the
 * mediator and, if present, starts the fee and deposit-terms loads in parallel, each writing its
 * own DataResource into model state. Confirm runs a settlement check that either stores a
 * settlement error or navigates to the status screen. ErrorClick turns a stored error into close
 * or relink navigation, and BankRelinkSuccess clears it. reduce merges config and fee into the UI
 * model and passes deposit terms, loading and error through unchanged.
 */
package com.blockchain.fiataction.presentation.deposit.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrNull
import com.blockchain.data.doOnData
import com.blockchain.domain.paymentmethods.BankService
import com.blockchain.domain.paymentmethods.model.SettlementReason
import com.blockchain.domain.paymentmethods.model.SettlementType
import com.blockchain.fiataction.presentation.common.FiatActionConfig
import com.blockchain.fiataction.presentation.common.FiatActionConfigMediator
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.flatMapLeft
import com.blockchain.outcome.toDataResource
import com.blockchain.utils.awaitOutcome
import java.util.NoSuchElementException
import kotlinx.coroutines.launch

class FiatDepositCheckoutViewModel(
    private val configMediator: FiatActionConfigMediator,
    private val bankService: BankService,
    private val logger: RemoteLogger,
) : MviViewModel<
        FiatDepositCheckoutIntent,
        FiatDepositCheckoutViewState,
        FiatDepositCheckoutModelState,
        FiatDepositCheckoutNavigation,
        ModelConfigArgs.NoArgs,
        >(
    initialState = FiatDepositCheckoutModelState()
) {

    /**
     * Runs before any intent, so config is already Data or Error when Confirm or ErrorClick reads
     * it.
     */
    init {
        loadConfig()
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(modelState: FiatDepositCheckoutModelState, intent: FiatDepositCheckoutIntent) {
        when (intent) {
            // error() throws IllegalStateException, so Confirm fails hard when config is not Data,
            // for example after an uninitialized mediator.
            FiatDepositCheckoutIntent.Confirm -> checkSettlement(modelState.config.dataOrNull() ?: error("null config"))
            FiatDepositCheckoutIntent.ErrorClick -> {
                // ErrorClick is only valid while a settlement error is stored; otherwise it
                // throws.
                val error = modelState.settlementError ?: error("not an error")
                val config = modelState.config.dataOrNull() ?: error("null config")
                // Three error kinds simply close the screen; only RelinkBank needs the payment
                // method id, to open relinking.
                when (error) {
                    is FiatDepositSettlementError.Generic,
                    is FiatDepositSettlementError.InsufficientBalance,
                    is FiatDepositSettlementError.UnknownBalance,
                    -> navigate(FiatDepositCheckoutNavigation.Close)

                    is FiatDepositSettlementError.RelinkBank -> navigate(
                        FiatDepositCheckoutNavigation.RelinkBank(config.paymentMethod.id)
                    )
                }
            }
            // Clearing the error lets the user press Confirm again; the settlement check is not
            // rerun here.
            FiatDepositCheckoutIntent.BankRelinkSuccess -> {
                updateState {
                    it.copy(
                        settlementError = null
                    )
                }
            }
        }
    }

    private fun loadConfig() {
        if (configMediator.isInitialized()) {
            logger.logEvent("config loaded")
        } else {
            logger.logNonFatal(Exception("config not initialized"))
        }
        // An uninitialized mediator gives an Error resource, which makes reduce yield an error UI
        // state.
        val configLoad = if (configMediator.isInitialized()) {
            DataResource.Data(configMediator.config)
        } else {
            DataResource.Error(NoSuchElementException())
        }

        updateState {
            it.copy(
                config = configLoad
            )
        }

        // doOnData skips this block for an Error resource, so fee and terms are never requested
        // without a config.
        configLoad.doOnData {
            loadFee(it)
            depositTerms(it)
        }
    }

    private fun loadFee(config: FiatActionConfig) {
        // Fee and terms run as separate coroutines that can finish in either order. Each copies
        // only its own field, so neither overwrites the other.
        viewModelScope.launch {
            bankService.depositFee(
                paymentMethodType = config.paymentMethod.type,
                amount = config.amount
            ).doOnFailure {
                logger.logNonFatal(it, "fiat deposit fee load error")
            }.let {
                updateState { state ->
                    state.copy(
                        fee = it.toDataResource()
                    )
                }
            }
        }
    }

    private fun depositTerms(config: FiatActionConfig) {
        viewModelScope.launch {
            bankService.getDepositTerms(
                paymentMethodId = config.paymentMethod.id,
                amount = config.amount
            ).doOnFailure {
                logger.logNonFatal(it, "fiat deposit depositTerms load error")
            }.let {
                updateState { state ->
                    state.copy(
                        depositTerms = it.toDataResource()
                    )
                }
            }
        }
    }

    /**
     * Suspends inside handleIntent, so the loading flag stays true for the whole service round
     * trip.
     */
    private suspend fun checkSettlement(config: FiatActionConfig) {
        updateState {
            it.copy(
                isSettlementLoading = true
            )
        }

        bankService.checkSettlement(
            paymentMethodId = config.paymentMethod.id,
            amount = config.amount,
        ).awaitOutcome()
            .doOnFailure {
                logger.logNonFatal(it, "fiat deposit checkSettlement load error")
            }.flatMapLeft {
                Outcome.Failure(FiatDepositSettlementError.Generic())
            }.flatMap {
                // only an unavailable settlement can block the deposit
                when (it.settlementType) {
                    // Only UNAVAILABLE can fail. For example, UNAVAILABLE with
                    // INSUFFICIENT_BALANCE stores InsufficientBalance, while UNAVAILABLE with
                    // NONE, or any other settlement type, passes.
                    SettlementType.UNAVAILABLE -> when (it.settlementReason) {
                        SettlementReason.GENERIC,
                        SettlementReason.UNKNOWN,
                        -> Outcome.Failure(FiatDepositSettlementError.Generic())

                        SettlementReason.INSUFFICIENT_BALANCE ->
                            Outcome.Failure(FiatDepositSettlementError.InsufficientBalance())
                        SettlementReason.STALE_BALANCE -> Outcome.Failure(FiatDepositSettlementError.UnknownBalance())
                        SettlementReason.REQUIRES_UPDATE -> Outcome.Failure(FiatDepositSettlementError.RelinkBank())
                        SettlementReason.NONE -> Outcome.Success(Unit)
                    }

                    else -> Outcome.Success(Unit)
                }
            }.doOnFailure { error ->
                updateState {
                    it.copy(
                        settlementError = error
                    )
                }
            }.doOnSuccess {
                // Navigation happens before the loading flag is cleared below.
                navigate(FiatDepositCheckoutNavigation.Status)
            }

        // Runs after both the failure and the success path, so the spinner is always reset once
        // the check ends.
        updateState {
            it.copy(
                isSettlementLoading = false
            )
        }
    }

    /**
     * The UI model is built from config and fee together, so it is only available when both
     * resources are. Deposit terms go in as a raw resource and can still be loading. Total
     * subtracts the fee, so an amount of 100 with a fee of 2 shows a total of 98.
     */
    override fun reduce(modelState: FiatDepositCheckoutModelState): FiatDepositCheckoutViewState {
        return FiatDepositCheckoutViewState(
            uiState = combineDataResources(
                modelState.config,
                modelState.fee
            ) { config, fee ->
                FiatDepositCheckoutUi(
                    amount = config.amount,
                    paymentMethod = config.paymentMethod,
                    fee = fee,
                    total = config.amount - fee,
                    withdrawalLockDays = config.settlement,
                    depositTerms = modelState.depositTerms
                )
            },
            isSettlementLoading = modelState.isSettlementLoading,
            settlementError = modelState.settlementError
        )
    }
}
