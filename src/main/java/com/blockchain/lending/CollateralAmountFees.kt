package com.blockchain.lending

import info.blockchain.balance.Money

/** The network fee of moving a loan's collateral: in the coin that pays it, and in the collateral. */
data class CollateralAmountFees(
    val networkFees: Money,
    val networkFeesInCollateralCurrency: Money
)
