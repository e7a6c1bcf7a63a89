package com.blockchain.nabu.models.responses.tokenresponse

/** The lasting credentials of a backend user: its id and the token that opens sessions. */
data class NabuOfflineToken(
    val userId: String,
    val token: String,
)
