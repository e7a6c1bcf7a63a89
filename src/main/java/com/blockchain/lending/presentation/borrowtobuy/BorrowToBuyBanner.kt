package com.blockchain.lending.presentation.borrowtobuy

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.lending.LendingLimits
import info.blockchain.balance.Money

/** The borrowing power to offer and the loan's limits; both null while the banner is hidden. */
data class BannerState(
    val amount: Money?,
    val loanLimits: LendingLimits?
) : ModelState

/** What the banner shows: null hides it. */
data class BannerViewState(
    val content: BannerContent?
) : ViewState

data class BannerContent(
    val amount: Money,
    val loanLimits: LendingLimits
)

/** The banner takes no action of its own. */
sealed interface BannerIntent : Intent<BannerState>
