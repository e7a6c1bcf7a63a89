/*
 * Fans one intent out into parallel coroutines on the caller's scope, each running a helper that
 * shares the same view model.
 */
package com.blockchain.predictions.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PredictionsDashboardViewModelHandleIntent4(
    private val shouldLoadHistory: Boolean,
    private val model: PredictionsDashboardViewModel,
    private val categorySlug: String
) {
    fun run(scope: CoroutineScope): Job {

        scope.launch { PredictionsDashboardViewModelHandleIntent41(model, categorySlug).invoke(this) }

        scope.launch { PredictionsDashboardViewModelHandleIntent42(model).invoke(this) }

        scope.launch { PredictionsDashboardViewModelHandleIntent43(model).invoke(this) }

        scope.launch { PredictionsDashboardViewModelHandleIntent44(model).invoke(this) }

        // The history loader is launched only when shouldLoadHistory is true; the other five
        // always run.
        if (shouldLoadHistory) {
            scope.launch { PredictionsDashboardViewModelHandleIntent45(model).invoke(this) }
        }

        // Only this last job is returned, so cancelling it leaves the earlier launches running.
        return scope.launch { PredictionsDashboardViewModelHandleIntent46(model).invoke(this) }
    }

}
