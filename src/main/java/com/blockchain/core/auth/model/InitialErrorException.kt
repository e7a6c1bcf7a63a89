package com.blockchain.core.auth.model

/** The wallet service refuses to hand out the wallet, with the reason it gives. */
class InitialErrorException(message: String) : Exception(message)
