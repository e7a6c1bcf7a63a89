package com.blockchain.walletconnect.data

/** A single prepared message: destination address, amount and optional data. */
class TonPreparedMessage(val address: String, val amount: String, val data: String?)
