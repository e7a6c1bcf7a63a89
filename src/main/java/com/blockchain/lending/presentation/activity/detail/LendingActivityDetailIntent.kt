package com.blockchain.lending.presentation.activity.detail

import com.blockchain.commonarch.presentation.mviv2.Intent

/** The activity detail takes no intents: it loads on creation. */
interface LendingActivityDetailIntent : Intent<LendingActivityDetailModelState>
