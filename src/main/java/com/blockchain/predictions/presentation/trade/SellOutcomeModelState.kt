/*
 * Sell screen state: a submitting flag, the typed units as text, and a transaction that defaults
 * to null.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.predictions.domain.trade.SellOutcomeTransaction

data class SellOutcomeModelState(
    val submitting: Boolean = false,
    val unitsInput: String = "",
    val transaction: SellOutcomeTransaction? = null,
) : ModelState
