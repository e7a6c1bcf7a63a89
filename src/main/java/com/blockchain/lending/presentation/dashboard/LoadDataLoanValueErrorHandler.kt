/*
 * Logs the exception as non-fatal with a loan-value label, prints its stack trace, and swallows
 * it.
 */
package com.blockchain.lending.presentation.dashboard

class LoadDataLoanValueErrorHandler internal constructor(
    private val viewModel: LendingDashboardViewModel
) {

    suspend operator fun invoke(e: Exception) {
        viewModel.logger.logNonFatal(e, "dashboard loan value error")
        e.printStackTrace()
    }
}
