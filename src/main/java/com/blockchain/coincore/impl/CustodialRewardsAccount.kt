package com.blockchain.coincore.impl

/** The custodial rewards (interest) account of one crypto asset. */
abstract class CustodialRewardsAccount : CryptoAccountBase()
