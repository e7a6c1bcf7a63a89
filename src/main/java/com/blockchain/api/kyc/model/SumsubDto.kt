package com.blockchain.api.kyc.model

import com.blockchain.api.NabuUxErrorResponse
import kotlinx.serialization.Serializable

/**
 * The access token of the identity-document vendor's step, and when it runs out; a `ux` block in
 * its place is an error to show.
 */
@Serializable
data class SumsubDto(
    val token: String = "",
    val expirationTime: String = "",
    val ux: NabuUxErrorResponse? = null
)
