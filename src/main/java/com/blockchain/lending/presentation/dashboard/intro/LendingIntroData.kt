/*
 * Bundles principal rates with borrowing limits for the Lending intro screens.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.lending.LendingLimits
import com.blockchain.lending.PrincipalRates

data class LendingIntroData(
    val rates: PrincipalRates,
    val borrowLimits: LendingLimits,
)
