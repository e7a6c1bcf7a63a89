package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.Async
import info.blockchain.balance.Currency
import java.math.BigDecimal


sealed interface SettledPositionsIntent : Intent<SettledPositionsModelState>

object LoadSettledIntent : SettledPositionsIntent

data class SettledPositionsModelState(val settledPositions: Async<List<OptionsPosition>>) : ModelState

data class SettledPositionsViewState(val settledPositions: Async<List<OptionsPosition>>) : ViewState
