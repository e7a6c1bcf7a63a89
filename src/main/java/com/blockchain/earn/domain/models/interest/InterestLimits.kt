package com.blockchain.earn.domain.models.interest

import info.blockchain.balance.Money

/** How much of a flexible savings balance may be withdrawn, in fiat. */
data class InterestLimits(val maxWithdrawalFiatValue: Money)
