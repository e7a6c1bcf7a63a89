package com.blockchain.api.savings

import com.blockchain.outcome.Outcome
import retrofit2.http.Header as epf
import retrofit2.http.Path as fkn
import retrofit2.http.GET as m4f
import retrofit2.http.POST as ocn
import retrofit2.http.PUT as pcn
import retrofit2.http.Body as sz3
import retrofit2.http.Query as uaq

/**
 * Endpoints of the Savings service.
 *
 * Reads use plain GET; creating a fixed term savings account sends a caller-supplied
 * `Idempotency-Key` header.
 */
interface SavingsApi {

    /** GET /v1/fixed-term-savings/configuration */
    @m4f("v1/fixed-term-savings/configuration")
    suspend fun fixedTermSavingsConfiguration(): Outcome<Exception, FixedTermSavingsConfigurationDto>

    /** GET /v1/rates */
    @m4f("v1/rates")
    suspend fun allRates(): Outcome<Exception, SavingsRatesDto>

    /** GET /v1/instruments */
    @m4f("v1/instruments")
    suspend fun instruments(): Outcome<Exception, SavingsInstrumentsResponseDto>

    /** GET /v1/limits, with optional `ccy` and `currency` query parameters. */
    @m4f("v1/limits")
    suspend fun limits(
        @uaq("ccy") ccy: String? = null,
        @uaq("currency") displayCurrency: String? = null,
    ): Outcome<Exception, SavingsLimitsResponseDto>

    // ─── Fixed Term Savings ───────────────────────────────────────────────────

    /** GET /v1/fixed-term-savings — List Fixed Term Savings Accounts V1 */
    @m4f("v1/fixed-term-savings")
    suspend fun fixedTermSavings(
        @uaq("limit") limit: Int? = null,
        @uaq("afterId") afterId: String? = null,
        @uaq("ccy") ccy: String? = null,
        @uaq("status") status: String? = null,
    ): Outcome<Exception, FixedTermSavingsPageDto>

    /** GET /v1/fixed-term-savings/{id} — Retrieve Fixed Term Savings Account V1 */
    @m4f("v1/fixed-term-savings/{id}")
    suspend fun fixedTermSavings(
        @fkn("id") id: String,
    ): Outcome<Exception, FixedTermSavingsContractDto>

    /** GET /v1/fixed-term-savings/balances — Retrieve All Fixed Term Savings Balances */
    @m4f("v1/fixed-term-savings/balances")
    suspend fun fixedTermSavingsBalances(): Outcome<Exception, FixedTermSavingsBalancesDto>

    /** POST /v1/fixed-term-savings/preview — Preview Fixed Term Savings Account Creation V1 */
    @ocn("v1/fixed-term-savings/preview")
    suspend fun previewFixedTermSavings(
        @sz3 body: FixedTermSavingsPreviewRequestDto,
    ): Outcome<Exception, FixedTermSavingsPreviewResponseDto>

    /** POST /v1/fixed-term-savings — Create Fixed Term Savings Account V1 */
    @ocn("v1/fixed-term-savings")
    suspend fun createFixedTermSavings(
        @epf("Idempotency-Key") idempotencyKey: String,
        @sz3 body: FixedTermSavingsCreateRequestDto,
    ): Outcome<Exception, FixedTermSavingsContractDto>

    /** PUT /v1/fixed-term-savings/{id}/auto-renew — Update Fixed Term Savings auto-renew */
    @pcn("v1/fixed-term-savings/{id}/auto-renew")
    suspend fun updateFixedTermSavingsAutoRenew(
        @fkn("id") id: String,
        @sz3 body: FixedTermSavingsAutoRenewRequestDto,
    ): Outcome<Exception, FixedTermSavingsContractDto>

    /** POST /custodial/transfer — moves an amount between two of the user's custodial products */
    @ocn("custodial/transfer")
    suspend fun transfer(
        @sz3 body: CustodialTransferRequestDto,
    ): Outcome<Exception, CustodialTransferRequestDto>
}

/** A transfer of [amount] (minor units of [currency]) from the [origin] product to the [destination] one. */
@kotlinx.serialization.Serializable
data class CustodialTransferRequestDto(
    val currency: String,
    val amount: String,
    val origin: String,
    val destination: String,
)
