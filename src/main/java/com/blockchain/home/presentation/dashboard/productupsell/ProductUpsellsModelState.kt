/*
 * Holds the two upsell card visibility flags, both false until eligibility is loaded.
 */
package com.blockchain.home.presentation.dashboard.productupsell

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class ProductUpsellsModelState(
    val showMemezone: Boolean = false,
    val showOndo: Boolean = false,
) : ModelState
