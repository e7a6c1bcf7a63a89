package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.LendingTransaction
import com.blockchain.lending.LendingType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.presentation.currency.getNetworkTag
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.text.DateFormat
import java.util.Date

/**
 * The checkout of a DeFi loan from the tranche [trancheId]: the collateral sent from
 * [collateralAccountId] and the loan paid to [borrowAccountId], for [amount] (a decimal of the
 * crypto) entered on the [lendingTypeOfAmount] side; the other side is the tranche's estimate. The
 * collateral's send (with the tranche's call data) is set up on load and sent on confirm.
 */
class LoanCheckoutViewModel(
    private val trancheId: String,
    private val collateralAccountId: String,
    private val borrowAccountId: String,
    private val amount: String,
    private val lendingTypeOfAmount: LendingType,
    private val lendingService: DefiLendingService,
    private val coincore: Coincore,
    private val lendingTransaction: LendingTransaction,
    private val fiatCurrenciesService: FiatCurrenciesService,
) : MviViewModel<LoanCheckoutIntent, LoanCheckoutViewState, LoanCheckoutModelState, LoanCheckoutNavigation,
    ModelConfigArgs.NoArgs>(LoanCheckoutModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun LoanCheckoutModelState.reduce(): LoanCheckoutViewState {
        val error = errors.maxByOrNull { it.priority }
        val loaded = configuration is DataResource.Data
        return LoanCheckoutViewState(
            data = configuration.map { it.toSummary() },
            error = error,
            isUserAgreementCheckEnabled = loaded && !isExecutingTransaction,
            showUserAgreement = loaded,
            isAgreementChecked = userConsentedToAgreement,
            confirmButtonState = if (error is LoanCheckoutError.CollateralNetworkFees) {
                LoanCheckoutButtonState.DepositForCollateralNetworkFees(ButtonState.Enabled, error.ticker)
            } else {
                LoanCheckoutButtonState.Default(
                    when {
                        isExecutingTransaction -> ButtonState.Loading
                        loaded && userConsentedToAgreement && error == null -> ButtonState.Enabled
                        else -> ButtonState.Disabled
                    }
                )
            }
        )
    }

    override suspend fun handleIntent(modelState: LoanCheckoutModelState, intent: LoanCheckoutIntent) {
        when (intent) {
            LoanCheckoutIntent.LoadData -> load()
            is LoanCheckoutIntent.OnAgreementChecked -> updateState { copy(userConsentedToAgreement = intent.isChecked) }
            LoanCheckoutIntent.DepositForCollateralFees ->
                modelState.configuration.dataOrNull()?.let {
                    navigate(LoanCheckoutNavigation.Deposit(it.collateral.networkFeesAccount as SingleAccount))
                }
            LoanCheckoutIntent.ConfirmLoan -> {
                val configuration = modelState.configuration.dataOrNull() ?: return
                if (modelState.isExecutingTransaction || !modelState.userConsentedToAgreement) return
                updateState { copy(isExecutingTransaction = true) }
                val sent = lendingTransaction.execute()
                updateState { copy(isExecutingTransaction = false) }
                navigate(LoanCheckoutNavigation.Status(configuration.tranche.borrowAsset.networkTicker, sent is Outcome.Success))
            }
        }
    }

    private suspend fun load() {
        val loaded = lendingService.tranches().firstOutcome().flatMap { tranches ->
            val tranche = tranches.firstOrNull { it.address == trancheId }
                ?: return@flatMap Outcome.Failure(IllegalStateException("No tranche $trancheId"))
            val entered = amount.toBigDecimalOrNull()
                ?: return@flatMap Outcome.Failure(IllegalArgumentException("Not an amount: $amount"))
            when (lendingTypeOfAmount) {
                LendingType.Collateral ->
                    lendingService.estimatedBorrowAmounts(tranche, Money.fromMajor(tranche.collateralAsset, entered))
                LendingType.Borrow ->
                    lendingService.estimatedCollateralAmounts(tranche, Money.fromMajor(tranche.borrowAsset, entered))
            }.flatMap { estimate ->
                account(tranche.collateralAsset, collateralAccountId).flatMap { source ->
                    account(tranche.borrowAsset, borrowAccountId).flatMap { destination ->
                        val collateral = source.withBalance()
                        val borrow = destination.withBalance()
                        source.receiveAddress.awaitOutcome().flatMap { collateralAddress ->
                            destination.receiveAddress.awaitOutcome().flatMap { borrowAddress ->
                                lendingService.loanTransactionData(tranche, estimate.collateralAmount, borrowAddress.address).flatMap { data ->
                                    lendingTransaction.setup(source, tranche.collateralDestinationAddress, data, estimate.collateralAmount)
                                        .map { info ->
                                            val fiat = fiatCurrenciesService.selectedTradingCurrency()
                                            info.errors.map { it.status } to LoanCheckoutConfiguration(
                                                tranche = tranche,
                                                collateral = LoanCheckoutInput.Collateral(
                                                    collateral, collateralAddress.address, fiat, estimate.collateralAmount,
                                                    info.networkFees, info.networkFeeAccount
                                                ),
                                                borrow = LoanCheckoutInput.Borrow(
                                                    borrow, borrowAddress.address, fiat, estimate.borrowAmount, estimate.fees.borrowFee
                                                ),
                                                loanToValue = estimate.loanToValuePercent,
                                                interestFee = estimate.fees.interestFee,
                                                interestApr = estimate.fees.interestApr
                                            )
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        when (loaded) {
            is Outcome.Success -> updateState {
                copy(configuration = DataResource.Data(loaded.value.second), transactionErrors = loaded.value.first)
            }
            is Outcome.Failure -> updateState { copy(configuration = DataResource.Error(loaded.failure)) }
        }
    }

    private suspend fun account(asset: Currency, id: String): Outcome<Exception, CryptoNonCustodialAccount> =
        coincore.accounts(asset, AssetFilter.NonCustodial).flatMap { accounts ->
            accounts.filterIsInstance<CryptoNonCustodialAccount>().firstOrNull { it.id == id }?.let { Outcome.Success(it) }
                ?: Outcome.Failure(IllegalStateException("No DeFi ${asset.networkTicker} account $id"))
        }

    private fun LoanCheckoutConfiguration.toSummary() = LoanCheckoutSummaryViewState(
        collateral = collateral.toViewState(),
        borrow = borrow.toViewState(),
        term = tranche.loanDurationSeconds,
        expiryDate = DateFormat.getDateInstance(DateFormat.MEDIUM)
            .format(Date(System.currentTimeMillis() + tranche.loanDurationSeconds * 1000)),
        loanToValue = loanToValue,
        interestFee = interestFee,
        interestApr = interestApr
    )

    private fun LoanCheckoutInput.toViewState() = LoanCheckoutInputViewState(
        cryptoAmount = cryptoAmount,
        fiatAmount = fiatAmount,
        accountAddress = when (this) {
            is LoanCheckoutInput.Collateral -> accountAddress
            is LoanCheckoutInput.Borrow -> accountAddress
        },
        network = cryptoAmount.currency.getNetworkTag(),
        fee = when (this) {
            is LoanCheckoutInput.Collateral -> networkFees
            is LoanCheckoutInput.Borrow -> networkFees
        }
    )
}
