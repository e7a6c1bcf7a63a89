package com.blockchain.nabu.models.responses.tokenresponse

import kotlinx.serialization.Serializable

/** The lasting credentials of a backend user: its id and the token that opens sessions. */
@Serializable
data class NabuOfflineToken(
    val userId: String,
    val token: String,
)
