package com.blockchain.lending.data

import com.blockchain.api.lending.LendingTrancheDto
import com.blockchain.api.lending.LoanDto
import com.blockchain.api.lending.EstimateAmountsDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.mapData
import com.blockchain.data.firstOutcome
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.lending.CollateralAmountFees
import com.blockchain.lending.DefiLendingService
import com.blockchain.lending.DefiLoan
import com.blockchain.lending.EstimateAmountError
import com.blockchain.lending.LoanEstimateAmounts
import com.blockchain.lending.LoanFees
import com.blockchain.lending.LendingAccountState
import com.blockchain.lending.LendingTranche
import com.blockchain.lending.LendingType
import com.blockchain.lending.OpenLoanStatus
import com.blockchain.lending.RepayLoanService
import com.blockchain.lending.store.ClosedLoansStore
import com.blockchain.lending.store.LendingTranchesStore
import com.blockchain.lending.store.OpenLoansStore
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigInteger
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first

/** DeFi lending over the tranche and loan stores, for the DeFi wallet's default ETH (EVM) account. */
internal class DefiLendingRepository(
    private val lendingApiService: LendingApiService,
    private val tranchesStore: LendingTranchesStore,
    private val openLoansStore: OpenLoansStore,
    private val closedLoansStore: ClosedLoansStore,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val exchangeRates: ExchangeRatesDataManager,
    private val fiatCurrenciesService: FiatCurrenciesService
) : DefiLendingService, RepayLoanService {

    override fun tranches(): Flow<DataResource<List<LendingTranche>>> =
        tranchesStore.stream().mapData { tranches -> tranches.mapNotNull { it.toDomain() } }

    override suspend fun estimatedBorrowAmounts(tranche: LendingTranche, collateralAmountCrypto: Money) =
        lendingApiService.estimatedBorrowAmount(tranche.address, collateralAmountCrypto.toBigInteger().toString())
            .map { it.toDomain(tranche) }

    override suspend fun estimatedCollateralAmounts(tranche: LendingTranche, borrowAmountCrypto: Money) =
        lendingApiService.estimatedCollateralAmount(tranche.address, borrowAmountCrypto.toBigInteger().toString())
            .map { it.toDomain(tranche) }

    private fun EstimateAmountsDto.toDomain(tranche: LendingTranche) = LoanEstimateAmounts(
        collateralAmount = tranche.collateralAsset.minor(collateralAmount),
        borrowAmount = tranche.borrowAsset.minor(borrowAmount),
        fees = LoanFees(
            borrowFee = tranche.borrowAsset.minor(borrowFee.feeAmount),
            interestFee = tranche.collateralAsset.minor(interestFee.collateralTokenAmount),
            interestApr = interestFee.apr
        ),
        loanToValuePercent = loanToValuePercent,
        error = when (error) {
            null -> null
            "INSUFFICIENT_LIQUIDITY" -> EstimateAmountError.InsufficientLiquidity
            "AMOUNT_TOO_SMALL" -> EstimateAmountError.AmountTooSmall
            else -> EstimateAmountError.UnknownError
        }
    )

    override suspend fun loans(): Outcome<Exception, List<DefiLoan>> =
        evmAddress().flatMap { address ->
            tranches().firstOutcome().flatMap { tranches ->
                openLoansStore.streamWithKey(address, FRESH).firstOutcome().flatMap { open ->
                    closedLoansStore.streamWithKey(address, FRESH).firstOutcome().map { closed ->
                        (open + closed).mapNotNull { loan ->
                            tranches.firstOrNull { it.address == loan.trancheAddress }?.let { loan.toDomain(it) }
                        }
                    }
                }
            }
        }

    override suspend fun collateralAccounts(preselectedTerm: Long?, preselectedBorrowNetworkTicker: String?) =
        accountsBy(LendingType.Collateral, preselectedTerm, preselectedBorrowNetworkTicker)

    override suspend fun borrowAccounts(preselectedTerm: Long?, preselectedCollateralNetworkTicker: String?) =
        accountsBy(LendingType.Borrow, preselectedTerm, preselectedCollateralNetworkTicker)

    /**
     * The DeFi wallet's accounts with their balances, by [side]: Available where a tranche takes the
     * account's asset on that side with [term] and [otherTicker] on the other side (each when set),
     * UnavailableForConfiguration where tranches take the asset but not so, else Unsupported.
     */
    private suspend fun accountsBy(
        side: LendingType,
        term: Long?,
        otherTicker: String?
    ): Outcome<Exception, Map<LendingAccountState, List<CryptoAccountWithBalance>>> =
        tranches().firstOutcome().map { tranches ->
            val accounts = coincore.activeWalletsInMode(WalletMode.NON_CUSTODIAL).first().accounts
                .filterIsInstance<CryptoNonCustodialAccount>()
                .withBalance()
            accounts.groupBy { account ->
                val taking = tranches.filter { it.side(side) == account.currency }
                when {
                    taking.isEmpty() -> LendingAccountState.Unsupported
                    taking.any { tranche ->
                        (term == null || tranche.loanDurationSeconds == term) &&
                            (otherTicker == null || tranche.side(side.other()).networkTicker == otherTicker)
                    } -> LendingAccountState.Available
                    else -> LendingAccountState.UnavailableForConfiguration
                }
            }
        }

    private fun LendingTranche.side(side: LendingType) = when (side) {
        LendingType.Collateral -> collateralAsset
        LendingType.Borrow -> borrowAsset
    }

    private fun LendingType.other() = when (this) {
        LendingType.Collateral -> LendingType.Borrow
        LendingType.Borrow -> LendingType.Collateral
    }

    override suspend fun loanTransactionData(tranche: LendingTranche, collateralAmount: Money, destinationAddress: String) =
        evmAddress().flatMap { address ->
            lendingApiService.loanTransactionData(tranche.address, collateralAmount.toBigInteger().toString(), address, destinationAddress)
                .map { it.data }
        }

    override suspend fun loan(freshnessStrategy: FreshnessStrategy, loanId: String): Outcome<Exception, DefiLoan.Open> =
        loans().flatMap { loans ->
            loans.filterIsInstance<DefiLoan.Open>().firstOrNull { it.id == loanId }?.let { Outcome.Success(it) }
                ?: Outcome.Failure(NoSuchElementException("No open loan $loanId"))
        }

    override suspend fun repaymentAccounts(asset: Currency) =
        accountsBy(LendingType.Borrow, null, null).map { byState ->
            byState.values.flatten().filter { it.account.currency == asset }
        }

    override suspend fun transactionData(loan: DefiLoan.Open) =
        lendingApiService.repayTransactionData(loan.tranche.address, loan.id).map { it.data }

    override suspend fun estimateRepaymentCollateralFees(loan: DefiLoan.Open) =
        lendingApiService.estimateWithdrawalFees(loan.tranche.address).map { fees ->
            val fee = fees.collateralToken
            CollateralAmountFees(
                networkFees = (assetCatalogue.fromNetworkTicker(fee.withdrawalToken.networkTicker) ?: loan.tranche.collateralAsset).minor(fee.feeAmount),
                networkFeesInCollateralCurrency = loan.tranche.collateralAsset.minor(fee.tokenAmount)
            )
        }

    override suspend fun submitRepaidTransactionHash(loan: DefiLoan.Open, transactionHash: String) =
        lendingApiService.submitRepaidTransactionHash(loan.tranche.address, loan.id, transactionHash)

    /** The receive address of the DeFi wallet's default EVM (ETH) account, the borrower of its loans. */
    suspend fun evmAddress(): Outcome<Exception, String> {
        val eth = assetCatalogue.assetInfoFromNetworkTicker(EVM_TICKER)
            ?: return Outcome.Failure(IllegalStateException("No $EVM_TICKER asset"))
        return coincore.accounts(eth, AssetFilter.NonCustodial).flatMap { accounts ->
            val account = accounts.filterIsInstance<CryptoNonCustodialAccount>().firstOrNull { it.isDefault }
                ?: return@flatMap Outcome.Failure(IllegalStateException("No DeFi $EVM_TICKER account"))
            account.receiveAddress.awaitOutcome().map { it.address }
        }
    }

    private fun LendingTrancheDto.toDomain(): LendingTranche? {
        val borrow = assetCatalogue.fromNetworkTicker(borrowToken.networkTicker) ?: return null
        val collateral = assetCatalogue.fromNetworkTicker(collateralToken.networkTicker) ?: return null
        return LendingTranche(
            address = address,
            borrowAsset = borrow,
            collateralAsset = collateral,
            loanDurationSeconds = loanDurationSeconds.toLong(),
            collateralDestinationAddress = collateralToken.gatewayAddress,
            repaymentDestinationAddress = borrowToken.gatewayAddress
        )
    }

    private suspend fun LoanDto.toDomain(tranche: LendingTranche): DefiLoan {
        val collateral = tranche.collateralAsset.minor(collateralAmount)
        val borrowed = tranche.borrowAsset.minor(borrowedAmount)
        val borrowedFiat = exchangeRates.exchangeRate(tranche.borrowAsset, fiatCurrenciesService.selectedTradingCurrency())
            .filterNot { it is DataResource.Loading }.first().dataOrNull()?.convert(borrowed)
        val expiration = loanExpirationTimestampSeconds.toCalendar()
        return when (this) {
            is LoanDto.OpenLoanDto -> DefiLoan.Open(
                status = pendingTransaction?.let { OpenLoanStatus.Pending(it.explorerUrl) }
                    ?: if (status == LoanDto.OpenLoanDto.STATUS_REPAYMENT_PENDING) OpenLoanStatus.Pending(null) else OpenLoanStatus.Open,
                id = loanId,
                tranche = tranche,
                collateralAmount = collateral,
                borrowedAmount = borrowed,
                borrowedAmountFiat = borrowedFiat,
                expirationDate = expiration,
                interestRatePercent = interestFee.apr.toFloat(),
                interestAmount = tranche.collateralAsset.minor(interestFee.amount),
                collateralReturnAddress = collateralReturnAddress
            )
            is LoanDto.ClosedLoanDto -> repaidAtTimestampSeconds?.let {
                DefiLoan.Repaid(loanId, tranche, collateral, borrowed, borrowedFiat, expiration, it.toCalendar())
            } ?: DefiLoan.Defaulted(loanId, tranche, collateral, borrowed, borrowedFiat, expiration)
        }
    }

    private fun Currency.minor(amount: String): Money = Money.fromMinor(this, BigInteger(amount))

    private fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar * 1000 }

    private companion object {
        const val EVM_TICKER = "ETH"
        val FRESH = FreshnessStrategy.Fresh
    }
}
