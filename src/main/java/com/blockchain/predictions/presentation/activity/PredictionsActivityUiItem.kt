/*
 * Maps domain prediction activities to list items that pair a shared activity component with a
 * flag separating trades and positions from deposits and withdrawals.
 */
package com.blockchain.predictions.presentation.activity

import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.common.toActivityComponent
import com.blockchain.predictions.domain.activity.PredictionsActivity
import com.blockchain.predictions.domain.activity.PredictionsActivityType

data class PredictionsActivityUiItem(
    val component: ActivityComponent,
    val isPosition: Boolean
)

/**
 * Returns null when the activity has no item or its conversion gives null, so callers can drop
 * such entries.
 */
internal fun PredictionsActivity.toUiItem(): PredictionsActivityUiItem? {
    /**
     * Timestamp and id are joined with no separator, e.g. 1700 and 42 give "170042".
     */
    return item?.toActivityComponent(
        compositeKey = "${timestamp}$id"
    )?.let { component ->
        val isPosition = when (type) {
            // This when is an expression with no else, so every type must be listed and a new one
            // fails to compile until placed.
            PredictionsActivityType.OPEN,
            PredictionsActivityType.CLOSED,
            PredictionsActivityType.TRADE -> true
            PredictionsActivityType.WITHDRAWAL,
            PredictionsActivityType.DEPOSIT -> false
        }
        PredictionsActivityUiItem(
            component = component,
            isPosition = isPosition
        )
    }
}
