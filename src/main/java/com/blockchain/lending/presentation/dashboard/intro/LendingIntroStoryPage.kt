/*
 * Describes one intro story page: its title and subtitle text, which illustration to show, and
 * optional rates.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.lending.PrincipalRates

data class LendingIntroStoryPage(
    val title: String,
    val subtitle: String,
    val illustration: LendingIntroIllustration,
    val rates: PrincipalRates? = null,
)

/** The illustration above a page's text. */
enum class LendingIntroIllustration { CollateralAndLoan, InterestRate, AccountLtv }
