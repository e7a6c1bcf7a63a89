package com.blockchain.api.zendesk

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.POST

/** Signs the user in to the support chat: the backend issues a token for the chat's user. */
interface ZendeskAuthApi {
    @POST("zendesk/auth")
    suspend fun authenticate(): Outcome<Exception, ZendeskAuthDto>
}

@Serializable
data class ZendeskAuthDto(val jwt: String)
