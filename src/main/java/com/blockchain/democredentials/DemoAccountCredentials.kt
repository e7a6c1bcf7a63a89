package com.blockchain.democredentials

/** The login of the demo wallet: an email that, when entered, logs in to the wallet [guid]. */
data class DemoAccountCredentials(
    val email: String,
    val guid: String,
)
