package com.blockchain.home.presentation.ondo

import com.blockchain.commonarch.presentation.mviv2.ModelState
import info.blockchain.balance.Money

data class OndoModelState(val items: List<Money>) : ModelState
