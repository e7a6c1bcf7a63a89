package com.blockchain.predictions.presentation.activity

import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.list.TransactionGroup
import com.blockchain.predictions.domain.activity.PredictionsActivity
import java.util.Calendar

internal fun DataResource<List<PredictionsActivity>>.toUiItems(): DataResource<AllActivitiesUiItems> {
    return when (this) {
        is DataResource.Data -> DataResource.Data(data.groupByMonth())
        is DataResource.Loading -> DataResource.Loading
        is DataResource.Error -> DataResource.Error(error)
    }
}

internal fun List<PredictionsActivity>.groupByMonth(): AllActivitiesUiItems {
    return groupBy {
        TransactionGroup.Group.Date(
            Calendar.getInstance().also { calendar: Calendar ->
                calendar.timeInMillis = it.timestamp
                // Truncate to the first of the month at midnight, in the device time zone, so
                // activities in one month share a key: 15 March 14:30 becomes 1 March 00:00.
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
            }
        )
    }.mapValues { entry ->
        entry.value.mapNotNull { element ->
            element.toUiItem()
        }
    }.filterValues {
        // Drop months whose activities all failed to convert, so no empty month group is shown.
        it.isNotEmpty()
    }.toSortedMap { o, o2 ->
        // newest month first
        compareValues(o2, o)
    }
}
