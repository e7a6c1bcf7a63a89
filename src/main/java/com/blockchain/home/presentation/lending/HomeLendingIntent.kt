package com.blockchain.home.presentation.lending

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface HomeLendingIntent : Intent<HomeLendingModelState> {
    data object LoadData : HomeLendingIntent
}
