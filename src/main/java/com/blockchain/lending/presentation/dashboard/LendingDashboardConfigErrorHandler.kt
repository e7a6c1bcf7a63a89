/*
 * Logs a config exception as non-fatal through the view model logger, then prints it.
 */
package com.blockchain.lending.presentation.dashboard

class LendingDashboardConfigErrorHandler(val viewModel: LendingDashboardViewModel) {
    suspend operator fun invoke(e: Exception) {
        viewModel.logger.logNonFatal(e, "dashboard config error")
        e.printStackTrace()
    }
}
