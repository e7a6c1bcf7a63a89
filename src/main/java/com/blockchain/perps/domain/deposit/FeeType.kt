package com.blockchain.perps.domain.deposit

/** The fees of a trading deposit: the provider's on the deposit, the backend's on sending it out. */
enum class FeeType { Deposit, Withdrawal }
