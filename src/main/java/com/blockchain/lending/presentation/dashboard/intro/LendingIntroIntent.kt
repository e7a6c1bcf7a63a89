package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.commonarch.presentation.mviv2.Intent

/** The intro story takes no intents: it loads on creation. */
interface LendingIntroIntent : Intent<LendingIntroModelState>
