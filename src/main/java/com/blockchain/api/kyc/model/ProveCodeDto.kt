package com.blockchain.api.kyc.model

import kotlinx.serialization.Serializable

/** The code of the SMS the phone step sent. */
@Serializable
data class ProveCodeDto(
    val code: String
)
