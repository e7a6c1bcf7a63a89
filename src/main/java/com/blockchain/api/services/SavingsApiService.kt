/*
 * Wraps SavingsApi for limits, instruments, rates and fixed-term contracts. Read calls forward
 * optional filters and reduce currency objects to tickers. Write calls assemble the request DTO
 * from separate arguments, so callers never build it. fixedTermSavings has two overloads: one
 * lists contracts with filters, the other fetches a single contract by id.
 */
package com.blockchain.api.services

import com.blockchain.api.savings.FixedTermSavingsAutoRenewRequestDto
import com.blockchain.api.savings.FixedTermSavingsConfigurationDto
import com.blockchain.api.savings.FixedTermSavingsContractDto
import com.blockchain.api.savings.FixedTermSavingsCreateRequestDto
import com.blockchain.api.savings.FixedTermSavingsPageDto
import com.blockchain.api.savings.FixedTermSavingsPreviewRequestDto
import com.blockchain.api.savings.FixedTermSavingsPreviewResponseDto
import com.blockchain.api.savings.SavingsApi
import com.blockchain.api.savings.SavingsInstrumentsResponseDto
import com.blockchain.api.savings.SavingsLimitsResponseDto
import com.blockchain.api.savings.SavingsMaturityDto
import com.blockchain.api.savings.SavingsMoneyDto
import com.blockchain.api.savings.SavingsRatesDto
import com.blockchain.outcome.Outcome

import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency

class SavingsApiService(
    private val api: SavingsApi
) {
    /**
     * Both currencies are optional and are sent as null tickers when absent.
     */
    suspend fun limits(
        currency: Currency? = null,
        displayCurrency: FiatCurrency? = null
    ): Outcome<Exception, SavingsLimitsResponseDto> =
        api.limits(currency?.networkTicker, displayCurrency?.networkTicker)

    suspend fun instruments(): Outcome<Exception, SavingsInstrumentsResponseDto> =
        api.instruments()

    suspend fun allRates(): Outcome<Exception, SavingsRatesDto> =
        api.allRates()

    /**
     * All four filters default to null. ccy and status are passed as raw strings rather than being
     * converted from currency objects as limits does.
     */
    suspend fun fixedTermSavings(
        limit: Int? = null,
        afterId: String? = null,
        ccy: String? = null,
        status: String? = null
    ): Outcome<Exception, FixedTermSavingsPageDto> =
        api.fixedTermSavings(limit, afterId, ccy, status)

    /**
     * idempotencyKey travels separately from the body, so the backend can recognise a repeated
     * create with the same key. The amount, maturity, funding source and auto-renew flag go into
     * FixedTermSavingsCreateRequestDto.
     */
    suspend fun createFixedTermSavings(
        idempotencyKey: String,
        amount: SavingsMoneyDto,
        maturity: SavingsMaturityDto,
        fundingSource: String,
        autoRenew: Boolean
    ): Outcome<Exception, FixedTermSavingsContractDto> =
        api.createFixedTermSavings(
            idempotencyKey,
            FixedTermSavingsCreateRequestDto(
                amount = amount,
                maturity = maturity,
                fundingSource = fundingSource,
                autoRenew = autoRenew
            )
        )

    suspend fun fixedTermSavingsConfiguration(): Outcome<Exception, FixedTermSavingsConfigurationDto> =
        api.fixedTermSavingsConfiguration()

    /**
     * Takes the same amount and maturity as create, but not the funding source or the auto-renew
     * flag.
     */
    suspend fun previewFixedTermSavings(
        amount: SavingsMoneyDto,
        maturity: SavingsMaturityDto
    ): Outcome<Exception, FixedTermSavingsPreviewResponseDto> =
        api.previewFixedTermSavings(
            FixedTermSavingsPreviewRequestDto(amount = amount, maturity = maturity)
        )

    suspend fun fixedTermSavings(
        id: String
    ): Outcome<Exception, FixedTermSavingsContractDto> =
        api.fixedTermSavings(id)

    /**
     * Only the auto-renew flag changes here; it goes in its own request DTO alongside the contract
     * id.
     */
    suspend fun updateFixedTermSavingsAutoRenew(
        id: String,
        autoRenew: Boolean
    ): Outcome<Exception, FixedTermSavingsContractDto> =
        api.updateFixedTermSavingsAutoRenew(
            id,
            FixedTermSavingsAutoRenewRequestDto(autoRenew = autoRenew)
        )
}
