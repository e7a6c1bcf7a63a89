package com.blockchain.home.presentation.ondo

import com.blockchain.commonarch.presentation.mviv2.ViewState
import info.blockchain.balance.Money

data class OndoViewState(val ondoItems: List<Money>) : ViewState
