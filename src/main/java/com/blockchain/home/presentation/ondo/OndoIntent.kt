package com.blockchain.home.presentation.ondo

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed class OndoIntent : Intent<OndoModelState> {
    data object Refresh : OndoIntent()
}
