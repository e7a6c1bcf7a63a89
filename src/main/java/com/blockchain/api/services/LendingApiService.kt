/*
 * Groups two lending backends: DefiLendingApi for tranche-based loans keyed by EVM and tranche
 * addresses, and LendingApi for the custodial account. Most methods forward their arguments
 * straight through. The custodial money calls first wrap a Money into LendingAmountRequestDto via
 * toLendingAmountDto, and fiat currencies are reduced to their network ticker. Eligibility limits
 * are the only response decoded here, from a JsonElement using the injected Json.
 */
package com.blockchain.api.services

import com.blockchain.api.lending.LendingAmountDto
import com.blockchain.api.lending.LendingAmountRequestDto
import com.blockchain.api.lending.DefiLendingApi
import com.blockchain.api.lending.LendingApi
import com.blockchain.api.lending.LendingCapacityDto
import com.blockchain.api.lending.LendingConfigDto
import com.blockchain.api.lending.LendingDisclosureDto
import com.blockchain.api.lending.LendingLoanDto
import com.blockchain.api.lending.CollateralDto
import com.blockchain.api.lending.LoanActivityDto
import com.blockchain.api.lending.LoanActivityResponseDto
import com.blockchain.api.lending.LoanInterestDto
import com.blockchain.api.lending.limits.LendingEligibilityLimitsResponseDto
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * The custodial lending account over [LendingApi]; amounts in fiat are asked for in the given
 * currency.
 */
internal class LendingApiService(
    private val api: LendingApi,
    private val json: Json,
    private val defiApi: DefiLendingApi
) {
    /**
     * The defi calls pass amounts and addresses as raw strings, so no unit or format conversion
     * happens here. Callers must supply them in the form the backend expects.
     */
    suspend fun tranches() = defiApi.tranches()

    suspend fun openLoans(evmAddress: String) = defiApi.openLoans(evmAddress)

    suspend fun closedLoans(evmAddress: String) = defiApi.closedLoans(evmAddress)

    suspend fun estimatedBorrowAmount(trancheAddress: String, collateralAmount: String) =
        defiApi.estimatedBorrowAmount(trancheAddress, collateralAmount)

    suspend fun estimatedCollateralAmount(trancheAddress: String, borrowAmount: String) =
        defiApi.estimatedCollateralAmount(trancheAddress, borrowAmount)

    suspend fun loanTransactionData(trancheAddress: String, amount: String, evmAddress: String, destinationAddress: String) =
        defiApi.loanTransactionData(trancheAddress, amount, evmAddress, destinationAddress)

    suspend fun repayTransactionData(trancheAddress: String, loanId: String) = defiApi.repayTransactionData(trancheAddress, loanId)

    suspend fun estimateWithdrawalFees(trancheAddress: String) = defiApi.estimateWithdrawalFees(trancheAddress)

    /**
     * The bare hash is wrapped in SubmitRepaidTransactionHashDto; this is the only defi call that
     * builds a request body.
     */
    suspend fun submitRepaidTransactionHash(trancheAddress: String, loanId: String, hash: String) =
        defiApi.submitRepaidTransactionHash(trancheAddress, loanId, com.blockchain.api.lending.SubmitRepaidTransactionHashDto(hash))

    /**
     * The custodial calls below take no currency unless a fiat value is involved, and then only
     * its ticker is sent.
     */
    suspend fun config(): Outcome<Exception, LendingConfigDto> = api.config()

    suspend fun capacity(fiatCurrency: FiatCurrency): Outcome<Exception, LendingCapacityDto> =
        api.capacity(fiatCurrency.networkTicker)

    suspend fun collaterals(): Outcome<Exception, List<CollateralDto>> = api.collaterals()

    suspend fun loans(): Outcome<Exception, List<LendingLoanDto>> = api.loans()

    suspend fun loan(id: String): Outcome<Exception, LendingLoanDto> = api.loan(id)

    /**
     * Pages by afterId with an explicit limit; a null afterId is forwarded as null.
     */
    suspend fun interestHistory(
        loanId: String,
        fiatCurrency: FiatCurrency,
        afterId: String?,
        limit: Int
    ): Outcome<Exception, List<LoanInterestDto>> =
        api.interestHistory(loanId, fiatCurrency.networkTicker, afterId, limit)

    /**
     * Both loanId and afterId may be null and are forwarded unchanged, after the ticker of
     * fiatCurrency.
     */
    suspend fun activity(
        fiatCurrency: FiatCurrency,
        loanId: String?,
        afterId: String?
    ): Outcome<Exception, LoanActivityResponseDto> = api.activity(fiatCurrency.networkTicker, loanId, afterId)

    suspend fun activityDetail(id: String, fiatCurrency: FiatCurrency): Outcome<Exception, LoanActivityDto> =
        api.activityDetail(id, fiatCurrency.networkTicker)

    suspend fun disclosure(): Outcome<Exception, LendingDisclosureDto> = api.disclosure()

    suspend fun borrowNoticeCheck(currency: String) = api.borrowNoticeCheck(currency)

    /**
     * Each amount call builds LendingAmountRequestDto from the Money alone, leaving the DTO's
     * other field at its default.
     */
    suspend fun borrowPreview(amount: Money) = api.borrowPreview(LendingAmountRequestDto(amount.toLendingAmountDto()))

    suspend fun borrow(amount: Money) = api.borrow(LendingAmountRequestDto(amount.toLendingAmountDto()))

    suspend fun repayPreview(amount: Money) = api.repayPreview(LendingAmountRequestDto(amount.toLendingAmountDto()))

    suspend fun earlyRepaymentFee(amount: Money) = api.earlyRepaymentFee(LendingAmountRequestDto(amount.toLendingAmountDto()))

    suspend fun repay(amount: Money) = api.repay(LendingAmountRequestDto(amount.toLendingAmountDto()))

    /**
     * Only the preview carries a direction: add true sends "ADD" and false sends "REMOVE". The add
     * and remove calls below express direction by endpoint instead.
     */
    suspend fun collateralPreview(amount: Money, add: Boolean, fiatCurrency: FiatCurrency) =
        api.collateralPreview(fiatCurrency.networkTicker, LendingAmountRequestDto(amount.toLendingAmountDto(), if (add) "ADD" else "REMOVE"))

    suspend fun addCollateral(amount: Money) = api.addCollateral(LendingAmountRequestDto(amount.toLendingAmountDto()))

    suspend fun removeCollateral(amount: Money) = api.removeCollateral(LendingAmountRequestDto(amount.toLendingAmountDto()))

    /** The lending limits in [currency], read with the caller's [serializer]. */
    suspend fun getEligibilityLimits(
        currency: FiatCurrency,
        serializer: KSerializer<LendingEligibilityLimitsResponseDto>
    ): Outcome<Exception, LendingEligibilityLimitsResponseDto> =
        api.eligibilityLimits(currency.networkTicker).map { json.decodeFromJsonElement(serializer, it) }
}

/**
 * Pairs the decimal string of the amount with its currency's network ticker. For a Money whose
 * toBigDecimal is 0.5 and whose ticker is BTC, this gives amount "0.5" and networkTicker "BTC".
 */
internal fun Money.toLendingAmountDto(): LendingAmountDto =
    LendingAmountDto(
        amount = this.toBigDecimal().toString(),
        networkTicker = currency.networkTicker
    )
