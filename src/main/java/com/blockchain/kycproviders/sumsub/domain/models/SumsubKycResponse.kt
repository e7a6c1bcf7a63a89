/*
 * Holds a Sumsub token, its expiry time, and an optional ux error that defaults to null.
 */
package com.blockchain.kycproviders.sumsub.domain.models

import com.blockchain.api.NabuUxErrorResponse
import java.time.ZonedDateTime

data class SumsubKycResponse(
    val token: String,
    val expirationTime: ZonedDateTime,
    val ux: NabuUxErrorResponse? = null
)
