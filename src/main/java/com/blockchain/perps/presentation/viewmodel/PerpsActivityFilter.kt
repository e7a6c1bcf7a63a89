package com.blockchain.perps.presentation.viewmodel

import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R

/** The tabs of the perps activity: each asks the service for its own kind of activity, by name. */
enum class PerpsActivityFilter(override val stringVal: TextValue) : TagButtonValue {
    Trades(TextValue.IntResValue(R.string.perps_activity_trades)),
    Orders(TextValue.IntResValue(R.string.perps_activity_orders)),
    Transfers(TextValue.IntResValue(R.string.perps_activity_transfers)),
}
