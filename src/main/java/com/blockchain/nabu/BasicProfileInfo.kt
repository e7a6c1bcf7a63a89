package com.blockchain.nabu

/** The user's name and email as their account profile holds them. */
data class BasicProfileInfo(
    val firstName: String,
    val lastName: String,
    val email: String
)
