/*
 * Sorts positions by currentValue, largest first, by passing b before a to compareValues: values 5
 * and 9 give 9, 5.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.user.Position

internal class PredictionsDashboardViewModelReduceSortedByDescending1 : Comparator<Position> {
    override fun compare(a: Position, b: Position): Int {
        return compareValues(b.currentValue, a.currentValue)
    }

}
