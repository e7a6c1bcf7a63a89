package com.blockchain.api.services

import com.blockchain.outcome.Outcome
import java.math.BigInteger
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user migrations of the main backend. */
interface UserMigrationApi {
    @GET("users/migration")
    suspend fun migrationStatus(
        @Query("product") product: String,
        @Query("currency") currency: String?,
    ): Outcome<Exception, UserMigrationStatusResponse>

    @POST("users/migration")
    suspend fun migrateUser(@Body body: UserMigrationRequest): Outcome<Exception, Unit>
}

@Serializable
data class UserMigrationRequest(val product: String)

/** An amount in minor units of [currency]. */
@Serializable
data class MigrationApiBalance(val currency: String, @Contextual val amount: BigInteger)

@Serializable
data class ConsolidatedBalancesResponse(
    val beforeMigration: List<MigrationApiBalance>,
    val afterMigration: MigrationApiBalance,
)

@Serializable
data class UserMigrationStatusResponse(
    val state: String,
    val consolidationCurrencies: List<String> = emptyList(),
    val consolidatedBalances: ConsolidatedBalancesResponse? = null,
    val pendingBalances: List<MigrationApiBalance>? = null,
)

class UserMigrationApiService(private val api: UserMigrationApi) {
    suspend fun migrationStatus(product: String, currency: String?) = api.migrationStatus(product, currency)

    suspend fun migrateUser(product: String) = api.migrateUser(UserMigrationRequest(product))
}
