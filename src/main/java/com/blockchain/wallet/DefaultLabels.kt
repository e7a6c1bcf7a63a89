package com.blockchain.wallet

/** The names new accounts get. */
interface DefaultLabels {
    val defaultNonCustodialWalletLabel: String
}
