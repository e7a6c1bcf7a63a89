package com.blockchain.lending.presentation.collateral.add.status

import com.blockchain.commonarch.presentation.mviv2.Intent

/** The status screen takes no intents. */
sealed interface AddCollateralStatusIntent : Intent<AddCollateralStatusModelState>
