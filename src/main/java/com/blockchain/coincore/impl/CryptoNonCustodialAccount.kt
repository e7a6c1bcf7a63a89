package com.blockchain.coincore.impl

import com.blockchain.coincore.NonCustodialAccount

/** A self-custody (DeFi) account of one crypto asset. */
abstract class CryptoNonCustodialAccount : CryptoAccountBase(), NonCustodialAccount {
    abstract val isArchived: Boolean
}
