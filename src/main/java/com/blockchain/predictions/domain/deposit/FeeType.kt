package com.blockchain.predictions.domain.deposit

/** The fee of a trading deposit: the backend's on sending it out of the trading account. */
enum class FeeType { Withdrawal }
