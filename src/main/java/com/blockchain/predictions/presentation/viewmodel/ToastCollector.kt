/*
 * Shows a toast through the view model's toast service for each emitted notification, converting
 * it with toToast first.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.toasts.ToastNotification

import kotlinx.coroutines.flow.FlowCollector

class ToastCollector(private val viewModel: PredictionsDashboardViewModel) : FlowCollector<ToastNotification> {
    override suspend fun emit(value: ToastNotification) {
        viewModel.toastService.show(toToast(value))
    }
}
