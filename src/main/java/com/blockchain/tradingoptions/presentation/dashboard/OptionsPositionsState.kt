package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.Async
import info.blockchain.balance.Currency
import java.math.BigDecimal


sealed interface OptionsPositionsIntent : Intent<PositionsModelState>

object LoadPositionsIntent : OptionsPositionsIntent

/** [markets] holds the spot price of each underlying, by its uppercased ticker. */
data class PositionsModelState(
    val loaded: Boolean,
    val positions: List<OptionsPosition>,
    val markets: Map<String, BigDecimal>,
) : ModelState

data class PositionsViewState(
    val positions: List<OptionsPosition>,
    val markets: Map<String, BigDecimal>,
) : ViewState

/** A snapshot of the positions, for the state to hold. */
fun List<OptionsPosition>.lift(): List<OptionsPosition> = toList()
