/*
 * Runs the repayment screen for the single open loan named by loanId. LoadData fetches the loan
 * first. Once the loan loads, it fetches the repayment accounts, picks one, and builds a lending
 * transaction whose fee estimate feeds the checkout. At the same time a countdown refreshes the
 * state every second until the loan's remaining time reaches zero. reduce shows a checkout only
 * when the loan, accounts and all fees are loaded, and derives the button from errors,
 * token-allowance status and the execution flag. The intents switch account, confirm the
 * repayment, open allowance or deposit screens, and poll allowance transactions. Most of them use
 * checkNotNull on loaded data, so they assume LoadData has already succeeded.
 */
package com.blockchain.lending.presentation.loan.repay

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.data.updateDataWith
import com.blockchain.data.FreshnessStrategy
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.lending.LendingTranche
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.lending.DefiLoan
import com.blockchain.lending.RepayLoanService
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.lending.presentation.loan.enteramount.FetchLoanTokenAllowanceStatus
import com.blockchain.lending.presentation.loan.enteramount.LoanTokenAllowance
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.presentation.currency.getAssetLogoWithNetwork
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.tokenallowance.domain.AllowanceTransactionState
import com.blockchain.tokenallowance.domain.TokenAllowance
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * All screen data lives in one LoanRepayModelState, which updateState replaces with copies. The
 * Job fields below let each restart of setup, allowance fetch or countdown cancel the run before
 * it.
 */
class LoanRepayViewModel(
    private val loanId: String,
    internal val repayLoanService: RepayLoanService,
    private val lendingTransactionFactory: LendingTransactionFactory,
    private val logger: RemoteLogger,
    private val allowanceService: AllowanceService,
    private val environmentConfig: EnvironmentConfig,
) : MviViewModel<
        LoanRepayIntent,
        LoanRepayViewState,
        LoanRepayModelState,
        LoanRepayNavigation,
        ModelConfigArgs.NoArgs,
        >(
    LoanRepayModelState()
) {

    /**
     * Nothing loads here; loading starts only when the LoadData intent arrives.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * Recomputed on every state update, including the countdown ticks. Each DataResource is merged
     * with combineDataResources, which yields Data only when every input is Data.
     */
    override fun LoanRepayModelState.reduce(): LoanRepayViewState {
        // repayment network fee together with the collateral fee in both currencies
        data class AllFees(
            val repaymentFees: Money,
            val collateralFeesInNativeCurrency: Money,
            val collateralFeesInCollateralCurrency: Money
        )

        // The fees count as loaded only when both the repayment transaction's fees and the
        // collateral fees are Data. collateralFees is destructured into its native-currency and
        // collateral-currency amounts.
        val allFees = combineDataResources(
            repaymentFees.map { it.fees },
            collateralFees
        ) { fees, (collateralFeesInNativeCurrency, collateralFeesInCollateralCurrency) ->
            AllFees(fees, collateralFeesInNativeCurrency, collateralFeesInCollateralCurrency)
        }

        // The amount to transfer equals the borrowed amount. Worked example: collateral 1.0,
        // interest 0.05 and a collateral fee of 0.01 give a final collateral of 0.95 and an
        // eligible collateral of 0.94. The account balance is null when the selected account's
        // balance outcome failed. Changing account is offered only when more than one account
        // exists.
        return LoanRepayViewState(
            checkoutInfo = combineDataResources(
                loan,
                repaymentAccounts,
                allFees
            ) { loan, accounts, fees ->
                LoanRepayCheckoutInfo(
                    paymentAccount = LoanRepayPaymentAccountViewState(
                        label = accounts.selectedAccount.account.label,
                        logo = accounts.selectedAccount.account.currency.getAssetLogoWithNetwork(),
                        balance = accounts.selectedAccount.balance.getOrNull()?.total
                    ),
                    canChangeAccount = accounts.accounts.size > 1,
                    borrowedAmount = loan.borrowedAmount,
                    transferAmount = loan.borrowedAmount,
                    networkFee = fees.repaymentFees,
                    initialCollateralAmount = loan.collateralAmount,
                    interestRate = loan.interestAmount,
                    finalCollateralAmount = loan.collateralAmount - loan.interestAmount,
                    eligibleCollateral = (loan.collateralAmount - loan.interestAmount)
                        .minus(fees.collateralFeesInCollateralCurrency),
                    tooltip = LoanTooltip.LoanFees,
                    loanDurationSeconds = loan.tranche.loanDurationSeconds
                )
            },
            errors = errors,
            buttonState = when (
                val combined = combineDataResources(
                    loan,
                    repaymentAccounts,
                    allFees
                ) { loan, _, _ -> loan }
            ) {
                // While the loan, the accounts or the fees are still loading or have failed, the
                // button shows a disabled preview.
                DataResource.Loading, is DataResource.Error ->
                    LoanRepayButtonState.Default.Preview(ButtonState.Disabled)

                is DataResource.Data -> {
                    if (errors.isNotEmpty()) {
                        // Only the error with the highest priority decides the button, so for
                        // example a higher-priority Expired hides a RepaymentNetworkFees error.
                        // maxBy cannot fail here because the list was checked to be non-empty, and
                        // on a tie it returns the first such error.
                        when (val error = errors.maxBy { it.priority }) {
                            LoanRepayError.Expired -> LoanRepayButtonState.Error.Expired
                            is LoanRepayError.RepaymentInsufficientFunds ->
                                LoanRepayButtonState.Error.DepositForBorrowedAmount(error.ticker)

                            is LoanRepayError.RepaymentNetworkFees ->
                                LoanRepayButtonState.Error.DepositForSendFees(error.ticker)

                            LoanRepayError.Generic -> LoanRepayButtonState.Error.Generic
                        }
                    } else {
                        // The order of these branches matters: an allowance fetch in progress or
                        // failed outranks the approval prompt, and the approval prompt outranks
                        // the executing-transaction spinner.
                        when {
                            fetchRepayTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Fetching -> {
                                LoanRepayButtonState.Default.Preview(ButtonState.Loading)
                            }

                            fetchRepayTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Error -> {
                                LoanRepayButtonState.Default.Preview(ButtonState.Disabled)
                            }

                            needsRepayTokenApproval -> {
                                // The Approve button carries the display ticker of the borrowed
                                // currency, which is the token that must be approved.
                                LoanRepayButtonState.Default.Approve(
                                    ButtonState.Enabled,
                                    combined.data.borrowedAmount.currency.displayTicker
                                )
                            }

                            isExecutingTransaction -> {
                                LoanRepayButtonState.Default.Preview(ButtonState.Loading)
                            }

                            else -> {
                                LoanRepayButtonState.Default.Preview(ButtonState.Enabled)
                            }
                        }
                    }
                }
            },
            canRevokeAllowance =
                canRevokeAllowance && fetchRepayTokenAllowanceStatus == FetchLoanTokenAllowanceStatus.Idle
        )
    }

    /**
     * modelState is the snapshot taken when the intent was dispatched; the updates made inside a
     * branch do not change it.
     */
    override suspend fun handleIntent(modelState: LoanRepayModelState, intent: LoanRepayIntent) {
        when (intent) {
            LoanRepayIntent.LoadData -> {
                prepareLoan()
            }

            LoanRepayIntent.ChangeAccountRequested -> {
                // The account picker is limited to the already loaded repayment accounts in the
                // borrowed currency, and it asks for at least the borrowed amount as balance.
                val borrowedAmount = checkNotNull(modelState.loan.map { it.borrowedAmount }.dataOrNull())
                val allowedAccounts = checkNotNull(
                    modelState.repaymentAccounts.map { it.accounts.map { it.account.id } }.dataOrNull()
                )
                navigate(
                    LoanRepayNavigation.ChangeAccount(
                        currency = borrowedAmount.currency,
                        accountIds = allowedAccounts.toSet(),
                        minimumBalance = borrowedAmount
                    )
                )
            }

            is LoanRepayIntent.AccountChanged -> {
                val loan = checkNotNull(modelState.loan.dataOrNull())
                // Only selectedAccountId changes; the selected account is then resolved from the
                // same account list, so checkNotNull fails if the accounts are not loaded.
                val selectedAccount = modelState.repaymentAccounts.map { it.copy(selectedAccountId = intent.newId) }
                val account = checkNotNull(selectedAccount.dataOrNull()?.selectedAccount)
                updateState {
                    it.copy(
                        repaymentAccounts = selectedAccount
                    )
                }
                // Rebuilds the transaction for the new account, which resets the fees to Loading
                // and disables the button until it finishes.
                setupTransaction(loan, account)
            }

            LoanRepayIntent.ConfirmRepay -> {
                // Setting this flag makes reduce show a loading preview while the transaction
                // runs.
                updateState { it.copy(isExecutingTransaction = true) }
                // This is null while setupTransaction is rebuilding, so confirming before setup
                // has created a transaction throws here.
                val lendingTransaction = checkNotNull(modelState.lendingTransaction)
                val loan = checkNotNull(modelState.loan.dataOrNull())
                val resp = lendingTransaction.execute()
                // Only a failure of execute is logged here, because doOnFailure comes before
                // flatMap. submitRepaymentTransaction runs only after execute succeeds.
                val result = resp.doOnFailure {
                    logger.logNonFatal(
                        it,
                        "loan repayment failed"
                    )
                }
                    .flatMap { submitRepaymentTransaction(it, loan) }
                updateState { it.copy(isExecutingTransaction = false) }
                val networkTicker =
                    checkNotNull(modelState.loan.dataOrNull()?.tranche?.collateralAsset?.networkTicker)
                // Stops the once-a-second refresh before leaving for the status screen, which
                // shows Success only when both execute and submit succeeded.
                countdownJob?.cancel()
                navigate(
                    LoanRepayNavigation.Status(
                        networkTicker,
                        if (result is Outcome.Success) LoanRepayState.Success else LoanRepayState.Failed
                    )
                )
            }

            is LoanRepayIntent.TokenAllowance -> {
                // The allowance screen gets the selected account's currency and uses the tranche's
                // repayment destination address as spender. The intent's revocation flag chooses
                // between approving and revoking.
                val networkTicker = requireNotNull(modelState.repaymentAccounts.dataOrNull()?.selectedAccount?.account?.currency)
                val destinationAddress = requireNotNull(modelState.loan.dataOrNull()?.tranche)

                navigate(
                    LoanRepayNavigation.TokenAllowance(
                        currency = networkTicker,
                        spenderAddress = destinationAddress.repaymentDestinationAddress,
                        revoke = intent.revocation
                    )
                )
            }

            LoanRepayIntent.TokenAllowanceSuccessful -> {
                val networkTicker = checkNotNull(modelState.repaymentAccounts.dataOrNull()?.selectedAccount?.account?.currency)
                val destinationTranche = checkNotNull(modelState.loan.dataOrNull()?.tranche)
                // After a successful approval the allowance is fetched again with a fresh
                // strategy, so the button reflects the new on-chain state.
                fetchRepaymentTokenAllowance(networkTicker, destinationTranche)
            }

            is LoanRepayIntent.PollForPendingAllowance -> {
                val networkTicker = checkNotNull(modelState.repaymentAccounts.dataOrNull()?.selectedAccount?.account?.currency)
                val destinationTranche = checkNotNull(modelState.loan.dataOrNull()?.tranche)
                // Polling is confirmed when the allowance's sufficiency differs from revoke. With
                // revoke false, a pending approval is confirmed once hasAnySufficiency becomes
                // true. With revoke true, a revocation is confirmed once it becomes false.
                pollAllowance(
                    repaymentAsset = networkTicker,
                    tranche = destinationTranche,
                    revoke = modelState.canRevokeAllowance,
                )
            }

            LoanRepayIntent.DepositForBorrowedAmount -> {
                // Opens a deposit into the selected repayment account, which is the button's
                // action when funds for the borrowed amount are short.
                navigate(
                    LoanRepayNavigation.Deposit(
                        account = checkNotNull(
                            modelState.repaymentAccounts.map { it.selectedAccount.account }.dataOrNull()
                        )
                    )
                )
            }

            LoanRepayIntent.DepositForBorrowRepaymentFees -> {
                // Opens a deposit into the account that pays the network fee, which can differ
                // from the repayment account.
                navigate(
                    LoanRepayNavigation.Deposit(
                        account = checkNotNull(modelState.repaymentFees.map { it.feeAccount }.dataOrNull())
                    )
                )
            }
        }
    }

    /**
     * The loan is always fetched fresh. On failure only the loan becomes an error, so accounts,
     * fees and the countdown never start.
     */
    private suspend fun prepareLoan() {
        (repayLoanService.loan(FreshnessStrategy.Fresh, loanId))
            .doOnFailure { e ->
                updateState {
                    it.copy(
                        loan = it.loan.updateDataWith(
                            data = DataResource.Error(e)
                        )
                    )
                }
            }
            .doOnSuccess { loan: DefiLoan.Open ->
                updateState {
                    it.copy(loan = it.loan.updateDataWith(data = DataResource.Data(loan)))
                }
                // Accounts and the countdown start only after the loan loads; the fees, the
                // allowance and the transaction follow the selected account.
                loadData(loan)
                // loadData only launches a coroutine, so the countdown starts right away without
                // waiting for the accounts.
                startCountdown()
            }
    }

    /**
     * Prefers an account in the borrowed currency and otherwise takes the first account returned
     * for the tranche's borrow asset.
     */
    private fun loadData(loan: DefiLoan.Open) {
        viewModelScope.launch {
            val accounts = repayLoanService.repaymentAccounts(loan.tranche.borrowAsset)
                .map { accounts ->
                    val selectedBorrowedAccount =
                        accounts.find { it.account.currency == loan.borrowedAmount.currency } ?: accounts.first()

                    RepaymentAccounts(
                        accounts = accounts,
                        selectedAccountId = selectedBorrowedAccount.account.id
                    )
                }

            updateState {
                // The outcome is stored whether it succeeded or failed, so an account failure
                // shows as an error state and keeps the button disabled.
                it.copy(repaymentAccounts = it.repaymentAccounts.updateDataWith(data = accounts.toDataResource()))
            }
            accounts.doOnSuccess {
                // Further setup for the chosen account runs only when the accounts loaded
                // successfully.
                onRepaymentAccountsSelected(it, loan)
            }
        }
    }

    /**
     * Fills collateralFees with Data or an error. Until it holds Data, allFees and so the checkout
     * stay non-Data.
     */
    internal fun loadCollateralFees(loan: DefiLoan.Open) {
        viewModelScope.launch {
            val fees = repayLoanService.estimateRepaymentCollateralFees(loan = loan).map { it.toRepayLoanCollateralFees() }
            updateState {
                it.copy(
                    collateralFees =
                    it.collateralFees.updateDataWith(
                        data = fees.toDataResource()
                    )
                )
            }
        }
    }

    /**
     * The transaction data is cached in the model state, so a later account switch reuses it
     * without another request. A failed fetch stores null, so the next call tries again.
     */
    private suspend fun transactionData(loan: DefiLoan.Open): Outcome<Exception, String> {
        modelState.transactionData?.let { value ->
            return Outcome.Success(value)
        }
        val result = repayLoanService.transactionData(loan)
        updateState { modelState ->
            modelState.copy(
                transactionData = result.getOrNull()
            )
        }
        return result
    }

    /**
     * Also cancelled by ConfirmRepay before navigating away.
     */
    private var countdownJob: Job? = null
    private var setupTransaction: Job? = null

    internal fun setupTransaction(
        loan: DefiLoan.Open,
        repaymentAccount: CryptoAccountWithBalance
    ) {
        // Cancelling the previous setup keeps an older account's result from overwriting the newer
        // one when accounts are switched quickly.
        setupTransaction?.cancel()
        // Clearing the transaction and marking the fees Loading disables the button until the new
        // setup finishes, so a stale transaction cannot be confirmed.
        updateState {
            it.copy(
                repaymentFees = DataResource.Loading,
                lendingTransaction = null
            )
        }
        setupTransaction = viewModelScope.launch {
            // A new transaction is created only if the transaction data is available. It is stored
            // before setup runs, so ConfirmRepay can find it.
            val result = transactionData(loan).flatMap { transactionData ->
                val lendingTransaction = lendingTransactionFactory.newInstance()
                updateState { modelState ->
                    modelState.copy(
                        lendingTransaction = lendingTransaction
                    )
                }

                lendingTransaction.setup(
                    account = repaymentAccount.account as CryptoNonCustodialAccount,
                    destinationAddress = loan.tranche.repaymentDestinationAddress,
                    transactionData = transactionData,
                    amount = loan.borrowedAmount
                )
            }
            // The fees come from the setup result's fee account and network fees.
            // transactionErrors lists the status of each setup error, and is empty when setup
            // itself failed.
            updateState { modelState ->
                modelState.copy(
                    repaymentFees = modelState.repaymentFees.updateDataWith(
                        data = result.toDataResource().map {
                            RepayLoanRepaymentFees(
                                feeAccount = it.networkFeeAccount,
                                fees = it.networkFees
                            )
                        }
                    ),
                    transactionErrors = result.toDataResource().map { info -> info.errors.map { error -> error.status } }
                        .dataOrElse(emptyList())
                )
            }
        }
    }

    private var repaymentTokenAllowanceJob: Job? = null

    internal fun fetchRepaymentTokenAllowance(repaymentAsset: AssetInfo, tranche: LendingTranche) {
        // A new fetch cancels any earlier one, so only the latest result reaches the state.
        repaymentTokenAllowanceJob?.cancel()

        repaymentTokenAllowanceJob = viewModelScope.launch {
            updateState { it.copy(fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Fetching) }
            val result = allowanceService.tokenAllowance(
                asset = repaymentAsset,
                spender = tranche.repaymentDestinationAddress,
                freshnessStrategy = FreshnessStrategy.Fresh,
            ).getOrNull() ?: run {
                updateState {
                    it.copy(
                        fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Error
                    )
                }
                return@launch
            }
            updateState {
                // Revoking is offered only in debug builds and only when the allowance is already
                // sufficient.
                it.copy(
                    fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
                    repayTokenAllowance = LoanTokenAllowance.Allowance(result),
                    canRevokeAllowance = environmentConfig.isRunningInDebugMode() && result.hasAnySufficiency
                )
            }
        }
    }

    /**
     * This suspends inside handleIntent while the allowance transaction is tracked, with the
     * status Fetching so the button shows loading.
     */
    private suspend fun pollAllowance(repaymentAsset: AssetInfo, tranche: LendingTranche, revoke: Boolean) {
        updateState { it.copy(fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Fetching) }
        val result = allowanceService.allowanceTransactionProgress(
            asset = repaymentAsset,
            spender = tranche.repaymentDestinationAddress,
            confirmAllowance = { tokenAllowance: TokenAllowance ->
                tokenAllowance.hasAnySufficiency != revoke
            }
        )
        when (result) {
            // A transaction still pending when polling returns is treated like a failure. The
            // allowance is cleared and the status is set to Error.
            AllowanceTransactionState.Failed,
            AllowanceTransactionState.Pending,
                -> updateState {
                it.copy(
                    repayTokenAllowance = null,
                    fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Error,
                    canRevokeAllowance = false
                )
            }

            is AllowanceTransactionState.Completed -> {
                // On completion the allowance is stored, and the revoke option follows the same
                // debug-and-sufficiency rule as the fetch.
                updateState {
                    it.copy(
                        fetchRepayTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
                        repayTokenAllowance = LoanTokenAllowance.Allowance(result.allowance),
                        canRevokeAllowance = environmentConfig.isRunningInDebugMode() &&
                                result.allowance.hasAnySufficiency
                    )
                }
            }
        }
    }

    /**
     * Restarting replaces any earlier countdown, so only one loop ever ticks.
     */
    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // refresh the remaining time once per second until the loan expires
            while (true) {
                // A missing or failed loan counts as 0 ms, which ends the loop at once.
                val remainingTime = modelState.loan.dataOrNull()?.getRemainingTimeMillis() ?: 0L

                if (remainingTime <= 0) break
                delay(1000L)
                // A new RefreshForRemainingTime instance changes the state so reduce runs again.
                // Example: with 2500 ms left, the loop ticks at 2500, 1500 and 500 ms and then
                // stops at −500 ms, giving three updates.
                updateState { state -> state.copy(refreshForRemainingTime = RefreshForRemainingTime()) }
            }
        }
    }
}
