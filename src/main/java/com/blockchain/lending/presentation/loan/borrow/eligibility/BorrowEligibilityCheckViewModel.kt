/*
 * Checks whether the account's currency may be borrowed against, then either asks for KYC, shows
 * an error form, or checks whether a borrow notice must be shown first. If the notice check
 * returns a version, that notice's dynamic form is loaded into model state along with the version.
 * A null version or a notice with no pages goes straight to amount entry. A Submit intent sends
 * the stored version with the user's answers and records Submitting, then Success or Error, which
 * reduce passes to the view with the form.
 */
package com.blockchain.lending.presentation.loan.borrow.eligibility

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.lending.LendingActionEligibility
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LoanService
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import kotlinx.coroutines.launch

class BorrowEligibilityCheckViewModel(
    private val loanService: LoanService,
    private val transaction: BorrowTransaction,
    private val lendingEligibilityService: LendingEligibilityService
) : MviViewModel<
        BorrowEligibilityCheckIntent,
        BorrowEligibilityCheckViewState,
        BorrowEligibilityCheckModelState,
        BorrowEligibilityCheckNavigation,
        ModelConfigArgs.NoArgs
        >(BorrowEligibilityCheckModelState()) {

    init {
        viewModelScope.launch {
            // The eligibility lookup runs once per view model instance, from init, so it starts
            // before viewCreated is called.
            val outcome = lendingEligibilityService.assetEligibility(transaction.account.currency)
            when (outcome) {
                is Outcome.Failure -> {
                    updateState {
                        it.copy(form = outcome.toDataResource())
                    }
                }
                is Outcome.Success -> when (outcome.value.borrowLoan) {
                    // Only Eligible goes on to the notice check; loadNotice starts its own
                    // coroutine rather than suspending this one.
                    LendingActionEligibility.Eligible -> loadNotice()
                    LendingActionEligibility.RequiresKyc ->
                        navigate(BorrowEligibilityCheckNavigation.ShowEligibilityPrompt)
                    is LendingActionEligibility.Ineligible -> updateState {
                        // Ineligible is shown as a failed form built from an empty exception, so
                        // the view renders it like any other load failure.
                        it.copy(form = Outcome.Failure(Exception()).toDataResource())
                    }
                }
            }
        }
    }

    // Read from the transaction's account on every access rather than stored.
    val assetTicker: String
        get() = transaction.account.currency.displayTicker

    // Nothing to do here, because all loading already starts in init.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // Only form and submissionStatus reach the view; noticeVersion stays in model state for
    // Submit.
    override fun reduce(modelState: BorrowEligibilityCheckModelState): BorrowEligibilityCheckViewState =
        with(modelState) {
            BorrowEligibilityCheckViewState(
                form = form,
                submissionStatus = submissionStatus,
            )
        }

    override suspend fun handleIntent(
        modelState: BorrowEligibilityCheckModelState,
        intent: BorrowEligibilityCheckIntent
    ) {
        when (intent) {
            BorrowEligibilityCheckIntent.StartBorrowing -> {
                navigate(BorrowEligibilityCheckNavigation.ProceedToEnterAmount)
            }

            is BorrowEligibilityCheckIntent.Submit -> {
                // noticeVersion is set only by loadNoticeContent after a notice form loads, so a
                // Submit before that throws IllegalStateException.
                val version = modelState.noticeVersion
                    ?: error("noticeVersion missing — submit fired before content loaded")
                // Submitting is set before the network call so the view can show progress; the
                // update below replaces it with Success or Error.
                updateState { it.copy(submissionStatus = SubmissionStatus.Submitting) }

                val outcome = loanService.submitBorrowNotice(
                    noticeVersion = version,
                    currency = transaction.account.currency,
                    submission = intent.submission,
                )
                updateState {
                    it.copy(
                        submissionStatus = when (outcome) {
                            is Outcome.Success -> SubmissionStatus.Success
                            is Outcome.Failure -> SubmissionStatus.Error
                        }
                    )
                }
            }
        }
    }

    // check → if gated, fetch content → hand off notice → FE renders
    private fun loadNotice() {
        viewModelScope.launch {
            val noticeCheck = loanService.borrowNoticeCheck(transaction.account.currency)

            when (noticeCheck) {
                is Outcome.Failure -> updateState {
                    it.copy(form = noticeCheck.toDataResource())
                }

                is Outcome.Success -> {
                    // A null version means no notice applies to this currency, so the user goes
                    // directly to amount entry.
                    val noticeVersion = noticeCheck.value
                    if (noticeVersion == null) {
                        navigate(
                            BorrowEligibilityCheckNavigation.ProceedToEnterAmount
                        )
                    } else {
                        loadNoticeContent(noticeVersion = noticeVersion)
                    }
                }
            }
        }
    }

    private suspend fun loadNoticeContent(noticeVersion: String) {
        val contentOutcome = loanService.borrowNoticeContent(version = noticeVersion)
        // This is null when content loading failed, which sends control to the else branch and
        // stores that failure as the form.
        val form = contentOutcome.getOrNull()

        // A form that loaded but has no pages leaves nothing to show or submit, so amount entry
        // follows directly.
        if (form != null && form.pages.isEmpty()) {
            navigate(
                BorrowEligibilityCheckNavigation.ProceedToEnterAmount
            )
        } else {
            updateState {
                it.copy(
                    // Keep version only when we have the notice — so Submit has it.
                    noticeVersion = if (form == null) null else noticeVersion,
                    form = contentOutcome.toDataResource()
                )
            }
        }
    }
}
