package com.blockchain.lending.data

import com.blockchain.api.lending.CollateralConfigurationDto
import com.blockchain.api.lending.CollateralDto
import com.blockchain.api.lending.LendingAmountDto
import com.blockchain.api.lending.LendingCapacityDto
import com.blockchain.api.lending.LendingConfigDto
import com.blockchain.api.lending.LendingLoanDto
import com.blockchain.api.lending.LoanActivityDto
import com.blockchain.api.lending.LoanInterestDto
import com.blockchain.api.lending.PrincipalConfigurationDto
import com.blockchain.lending.ActivityType
import com.blockchain.lending.BorrowingPowerCapacity
import com.blockchain.lending.Collateral
import com.blockchain.lending.CollateralCapacity
import com.blockchain.lending.CollateralConfiguration
import com.blockchain.lending.LendingCapacity
import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingInterestRates
import com.blockchain.lending.LendingPreferentialRate
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanActivity
import com.blockchain.lending.LoanCapacity
import com.blockchain.lending.LoanInterest
import com.blockchain.lending.LoanState
import com.blockchain.lending.LtvConfiguration
import com.blockchain.lending.PrincipalConfiguration
import com.blockchain.lending.PrincipalRates
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.time.Instant
import java.util.Date

/** The backend's amounts and tickers in the app's money and currencies. */
internal class LendingMapper(private val assetCatalogue: AssetCatalogue) {

    fun money(dto: LendingAmountDto): Money = Money.fromMajor(currency(dto.networkTicker), BigDecimal(dto.amount))

    fun currency(ticker: String) = requireNotNull(assetCatalogue.fromNetworkTicker(ticker)) { "Unknown currency $ticker" }

    fun config(dto: LendingConfigDto) = LendingConfig(
        ltv = LtvConfiguration(marginCallLtv = dto.marginCallLtv, liquidationLtv = dto.liquidationLtv),
        withdrawalCollateralMaxLtv = dto.withdrawalCollateralMaxLtv,
        earlyRepaymentFeeThresholdDays = dto.earlyRepaymentFeeThresholdDays,
        collaterals = dto.collaterals.mapNotNull { it.toDomain() },
        principals = dto.principals.mapNotNull { it.toDomain() }
    )

    private fun CollateralConfigurationDto.toDomain() =
        assetCatalogue.fromNetworkTicker(networkTicker)?.let { CollateralConfiguration(it, maxLtv) }

    private fun PrincipalConfigurationDto.toDomain() =
        assetCatalogue.fromNetworkTicker(networkTicker)?.let {
            PrincipalConfiguration(
                currency = it,
                availableRates = availableRates,
                rates = PrincipalRates(
                    default = defaultRate,
                    preferential = preferentialRate?.let { p -> LendingPreferentialRate(p.rate, p.ltvThreshold) }
                )
            )
        }

    fun capacity(dto: LendingCapacityDto) = LendingCapacity(
        ltv = dto.ltv.toDouble(),
        outstandingBalance = money(dto.outstandingBalance),
        borrowingPower = BorrowingPowerCapacity(
            remaining = money(dto.borrowingPower.remaining),
            max = money(dto.borrowingPower.max)
        ),
        collaterals = dto.collaterals.map { CollateralCapacity(it.id, money(it.maxWithdrawal)) },
        loans = dto.loans.map { LoanCapacity(money(it.maxBorrowing)) },
        borrowingPowerToResolveMarginCall = dto.amountToResolveMarginCall?.let(::money)
            ?: Money.zero(money(dto.outstandingBalance).currency)
    )

    fun collateral(dto: CollateralDto) = Collateral(id = dto.id, balance = money(dto.balance))

    fun loan(dto: LendingLoanDto) = Loan(
        id = dto.id,
        state = LoanState.valueOf(dto.state),
        currency = money(dto.originalPrincipal).currency,
        originalPrincipal = money(dto.originalPrincipal),
        outstandingPrincipal = money(dto.outstandingPrincipal),
        outstandingInterest = money(dto.outstandingInterest),
        outstandingBalance = money(dto.outstandingBalance),
        totalOutstandingBalance = money(dto.totalOutstandingBalance),
        totalInterestAccrued = money(dto.totalInterestAccrued),
        maxEarlyRepaymentFee = money(dto.maxEarlyRepaymentFee),
        interestRate = dto.interestRate,
        rates = dto.defaultRate?.let { LendingInterestRates(dto.interestRate, it, dto.preferentialRate) },
        daysSinceLastBorrowing = dto.daysSinceLastBorrowing
    )

    fun interest(dto: LoanInterestDto) = LoanInterest(
        id = dto.id,
        accrualDate = date(dto.accrualDate),
        interestCrypto = money(dto.interest),
        interestFiat = dto.displayCurrencyInterest?.let(::money)
    )

    private fun date(value: String): Date = Date.from(Instant.parse(value))

    /** An activity item of the account's history; each event type has its own fields. */
    fun activity(dto: LoanActivityDto): LoanActivity {
        val type = ActivityType.valueOf(dto.eventType)
        val eventDate = date(dto.eventDate)
        fun amount() = money(requireNotNull(dto.amount) { "${dto.eventType} without an amount" })
        val fiat = dto.displayCurrencyAmount?.let(::money)
        val from = dto.fromAccount.orEmpty()
        val to = dto.toAccount.orEmpty()
        return when (type) {
            ActivityType.MARGIN_CALL -> LoanActivity.MarginCall(dto.id, dto.transactionId, eventDate, dto.currentLtv ?: 0.0)
            ActivityType.BORROW ->
                LoanActivity.Borrow(dto.id, dto.transactionId, eventDate, from, to, amount(), fiat, dto.loanId.orEmpty())
            ActivityType.PARTIAL_REPAY, ActivityType.FULL_REPAY -> {
                val amount = amount()
                LoanActivity.Repay(
                    id = dto.id,
                    transactionId = dto.transactionId,
                    eventDate = eventDate,
                    fromAccount = from,
                    toAccount = to,
                    amount = amount,
                    fiatAmount = fiat,
                    type = type,
                    loanId = dto.loanId.orEmpty(),
                    interestRepayment = dto.interestRepayment?.let(::money) ?: Money.zero(amount.currency),
                    principalRepayment = dto.principalRepayment?.let(::money) ?: Money.zero(amount.currency),
                    outstandingPrincipal = dto.outstandingPrincipal?.let(::money) ?: Money.zero(amount.currency),
                    earlyRepaymentFee = dto.earlyRepaymentFee?.let(::money),
                    loanState = dto.loanState?.let { LoanState.valueOf(it) }
                )
            }
            ActivityType.DEPOSIT -> LoanActivity.Deposit(dto.id, dto.transactionId, eventDate, from, to, amount(), fiat)
            ActivityType.WITHDRAW -> LoanActivity.Withdraw(dto.id, dto.transactionId, eventDate, from, to, amount(), fiat)
            ActivityType.LIQUIDATION_DISPOSAL -> {
                val amount = amount()
                LoanActivity.LiquidationDisposal(
                    dto.id, dto.transactionId, eventDate, from, to, amount, fiat,
                    loanCovered = dto.loanCovered?.let(::money) ?: Money.zero(amount.currency),
                    exchangeRate = dto.exchangeRate?.let { price ->
                        val (base, quote) = price.currencyPair.split("-")
                        ExchangeRate(BigDecimal(price.value), currency(base), currency(quote))
                    }
                )
            }
            ActivityType.LIQUIDATION_RETURN ->
                LoanActivity.LiquidationReturn(dto.id, dto.transactionId, eventDate, from, to, amount(), fiat)
            ActivityType.LIQUIDATION_OVERFILL ->
                LoanActivity.LiquidationOverfill(dto.id, dto.transactionId, eventDate, from, to, amount(), fiat)
        }
    }
}
