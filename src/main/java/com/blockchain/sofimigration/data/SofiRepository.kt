package com.blockchain.sofimigration.data

import com.blockchain.api.NabuApiException
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.poll.PollResult
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiBalance
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.sofimigration.model.SofiSsnVerificationError
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CryptoValue
import kotlinx.coroutines.delay
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The partner's migration on the main backend. */
interface SofiApi {
    @GET("sofi/migration")
    suspend fun migrationStatus(): Outcome<Exception, SofiMigrationStatusDto>

    @POST("sofi/migration/ssn")
    suspend fun verifySsn(@Body body: SofiSsnDto): Outcome<Exception, Unit>
}

@Serializable
data class SofiMigrationStatusDto(val status: String, val balances: List<SofiBalanceDto> = emptyList())

@Serializable
data class SofiBalanceDto(val currency: String, val amount: String)

@Serializable
data class SofiSsnDto(val ssn: String)

class SofiRepository(
    private val api: SofiApi,
    private val assetCatalogue: AssetCatalogue,
    private val pollInterval: Long = POLL_INTERVAL_MS,
) : SofiService {

    override suspend fun migrationStatus(): SofiMigrationStatus =
        api.migrationStatus().getOrNull()?.toStatus() ?: SofiMigrationStatus.NotApplicable

    override suspend fun pollMigrationStatus(): Outcome<Exception, PollResult<SofiMigrationStatus>> {
        var status: SofiMigrationStatus = SofiMigrationStatus.Pending
        repeat(POLL_TRIES) {
            status = when (val result = api.migrationStatus()) {
                is Outcome.Success -> result.value.toStatus()
                is Outcome.Failure -> return result
            }
            if (status != SofiMigrationStatus.Pending) return Outcome.Success(PollResult.FinalResult(status))
            delay(pollInterval)
        }
        return Outcome.Success(PollResult.TimeOut(status))
    }

    override suspend fun verifySsn(ssn: String): Outcome<SofiSsnVerificationError, Unit> =
        when (val result = api.verifySsn(SofiSsnDto(ssn))) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Failure -> Outcome.Failure(result.failure.toSsnError())
        }

    private fun SofiMigrationStatusDto.toStatus(): SofiMigrationStatus = when (status) {
        "AWAITING_USER" -> SofiMigrationStatus.AwaitingUser
        "PENDING" -> SofiMigrationStatus.Pending
        "SUCCESS" -> SofiMigrationStatus.Success(
            balances.mapNotNull { balance ->
                assetCatalogue.assetInfoFromNetworkTicker(balance.currency)?.let { asset ->
                    SofiBalance(asset, CryptoValue.fromMajor(asset, balance.amount.toBigDecimal()))
                }
            }
        )
        else -> SofiMigrationStatus.NotApplicable
    }

    private fun Exception.toSsnError(): SofiSsnVerificationError {
        val msg = message.orEmpty()
        return when ((this as? NabuApiException)?.httpErrorCode) {
            400 -> SofiSsnVerificationError.VerificationFailed(msg)
            403 -> SofiSsnVerificationError.NotEligible
            409 -> SofiSsnVerificationError.AlreadyMigrated
            429 -> SofiSsnVerificationError.RateLimited(msg)
            null -> SofiSsnVerificationError.Unknown
            else -> SofiSsnVerificationError.Other(msg)
        }
    }

    companion object {
        private const val POLL_TRIES = 10
        private const val POLL_INTERVAL_MS = 2_000L
    }
}
