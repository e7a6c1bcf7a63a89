package com.blockchain.fiataction

/** A move of fiat between the user's bank or card and the fiat account. */
enum class FiatAction {
    Deposit,
    Withdraw,
}
