package com.blockchain.core.auth.model

/** The wallet service refuses the wallet for now, after too many failed attempts. */
class AccountLockedException(message: String) : Exception(message)
