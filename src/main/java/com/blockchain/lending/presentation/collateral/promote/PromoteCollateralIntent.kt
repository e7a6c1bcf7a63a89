package com.blockchain.lending.presentation.collateral.promote

import com.blockchain.commonarch.presentation.mviv2.Intent

/** The promote-collateral sheet takes no intents: it loads on creation. */
interface PromoteCollateralIntent : Intent<PromoteCollateralModelState>
