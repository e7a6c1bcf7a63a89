package com.blockchain.api.dex

import kotlinx.serialization.Serializable

/** What an owner lets a spender take of a token, in the token's smallest unit, as text. */
@Serializable
data class AllowanceResult(
    val allowance: String
)
