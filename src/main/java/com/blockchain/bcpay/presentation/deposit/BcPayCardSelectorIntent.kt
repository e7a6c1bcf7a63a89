package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface BcPayCardSelectorIntent : Intent<BcPayCardSelectorModelState> {
    data object Load : BcPayCardSelectorIntent
}
