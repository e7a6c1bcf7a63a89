package com.blockchain.predictions.presentation.activity

import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.home.presentation.activity.list.TransactionGroup
import com.blockchain.predictions.domain.activity.PredictionsActivityFilter
import com.blockchain.stringResources.R

/** The tabs of the all-activities screen, each with the activity list it asks for. */
enum class ActivityTab(override val stringVal: TextValue, val filter: PredictionsActivityFilter) : TagButtonValue {
    POSITIONS(TextValue.IntResValue(R.string.predictions_activity_positions), PredictionsActivityFilter.Positions),
    TRANSFERS(TextValue.IntResValue(R.string.predictions_activity_transfers), PredictionsActivityFilter.Transfers),
}

/** The activities of each month, newest month first. */
typealias AllActivitiesUiItems = Map<TransactionGroup, List<PredictionsActivityUiItem>>
