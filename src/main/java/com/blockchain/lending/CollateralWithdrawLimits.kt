package com.blockchain.lending

/** The withdraw side of [CollateralLimits], which keeps none. */
class CollateralWithdrawLimits
