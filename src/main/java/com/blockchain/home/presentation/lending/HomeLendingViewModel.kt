/*
 * Decides which lending content the home model state holds: a list of active loans, a promotion,
 * or null. A long-lived collector started in init caches each distinct LTV health value and
 * patches it into a Loans state if one is present. Each LoadData intent restarts the load, which
 * fetches loans and picks the loans path or the promote path depending on whether any loan is
 * active. The cached health is shared between the collector and loadLoans, so a Loans state built
 * after an emission still carries it.
 */
package com.blockchain.home.presentation.lending

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domaincomponents.lending.HomeLendingState
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingService
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanService
import com.blockchain.lending.LtvHealth
import com.blockchain.lending.isLendingPromoteAccessible
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class HomeLendingViewModel(
    private val lendingService: LendingService,
    private val loanService: LoanService,
    private val lendingEligibilityService: LendingEligibilityService
) : MviViewModel<
    HomeLendingIntent,
    HomeLendingModelState,
    HomeLendingModelState,
    Any,
    ModelConfigArgs.NoArgs>(
    initialState = HomeLendingModelState()
) {
    /**
     * Null until the health stream first emits, so a Loans state built before that has no health.
     */
    private var latestLtvHealth: LtvHealth? = null

    /**
     * Kept so that a newer LoadData can cancel a load still running and its stale result cannot
     * overwrite the newer one.
     */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            lendingService.ltvHealth
                .distinctUntilChanged()
                .collect { health ->
                    latestLtvHealth = health
                    // only a loans state carries the ltv health
                    updateState {
                        // For any other state the emission is only cached, to be applied when
                        // loadLoans later builds a Loans state.
                        when (val current = it.state) {
                            is HomeLendingState.Loans -> it.copy(state = current.copy(ltvHealth = health))
                            else -> it
                        }
                    }
                }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(state: HomeLendingModelState): HomeLendingModelState = state

    override suspend fun handleIntent(
        modelState: HomeLendingModelState,
        intent: HomeLendingIntent
    ) {
        when (intent) {
            is HomeLendingIntent.LoadData -> load()
        }
    }

    private fun load() {
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            loanService.loans()
                .map { loans -> loans.activeLoans() }
                .doOnSuccess { loans ->
                    if (loans.isEmpty()) {
                        // Reached when no loan is active, including when every returned loan is
                        // inactive.
                        loadPromote()
                    } else {
                        loadLoans(loans)
                    }
                }
                .doOnFailure {
                    // A failed loans fetch sets the state to null rather than keeping older
                    // content.
                    clearState()
                }
        }
    }

    private suspend fun loadLoans(loans: List<Loan>) {
        // A failed capacity call does not fail the load: currentLtv becomes null and the loans are
        // still shown.
        val capacity = lendingService.capacity()
            .getOrNull()
            ?.ltv

        updateState {
            it.copy(
                state = HomeLendingState.Loans(
                    value = loans,
                    currentLtv = capacity,
                    ltvHealth = latestLtvHealth
                )
            )
        }
    }

    private suspend fun loadPromote() {
        // Promote needs all three checks, so an eligible user whose config has no collaterals gets
        // a null state.
        zipOutcomes(
            { lendingEligibilityService.eligibility() },
            { lendingService.config() },
            { eligibility, config ->
                eligibility.isLendingPromoteAccessible &&
                    config.principals.isNotEmpty() &&
                    config.collaterals.isNotEmpty()
            }
        ).doOnSuccess { isAccessible ->
            if (isAccessible) {
                updateState {
                    it.copy(
                        state = HomeLendingState.Promote
                    )
                }
            } else {
                clearState()
            }
        }.doOnFailure {
            // A failed result from the combined eligibility and config fetch is treated like
            // ineligibility.
            clearState()
        }
    }

    private fun clearState() {
        updateState {
            it.copy(state = null)
        }
    }

    private fun List<Loan>.activeLoans(): List<Loan> = filter { it.state.isActive }
}
