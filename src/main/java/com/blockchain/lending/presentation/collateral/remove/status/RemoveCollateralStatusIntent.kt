package com.blockchain.lending.presentation.collateral.remove.status

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/** The status screen takes no intents. */
sealed interface RemoveCollateralStatusIntent : Intent<RemoveCollateralStatusModelState>

/** The status screen sends no navigation events. */
sealed interface RemoveCollateralStatusNavEvent : NavigationEvent
