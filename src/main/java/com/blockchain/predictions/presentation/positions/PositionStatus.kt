package com.blockchain.predictions.presentation.positions

import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.stringResources.R

/** The tabs of the all-positions screen. */
enum class PositionStatus(override val stringVal: TextValue) : TagButtonValue {
    ACTIVE(TextValue.IntResValue(R.string.predictions_positions_active)),
    PENDING(TextValue.IntResValue(R.string.common_pending)),
    CLOSED(TextValue.IntResValue(R.string.predictions_positions_closed)),
}
