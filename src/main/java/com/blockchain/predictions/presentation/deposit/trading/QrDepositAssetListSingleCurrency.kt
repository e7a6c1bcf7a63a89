/*
 * Starts a QR deposit for one asset picked from a list by handing it to openQrDeposit, along with
 * the loading key, toast service, error texts and callback.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.compose.runtime.MutableState

import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.toasts.domain.ToastService

import info.blockchain.balance.AssetInfo

/**
 * Unlike qrDepositFromOption, no network choice is made here, and the given asset is used as it
 * is.
 */
internal suspend fun qrDepositFromList(
    service: PredictionsDepositService,
    loadingKey: MutableState<String?>,
    toastService: ToastService,
    errorTitle: String,
    errorMessage: String,
    qrDeposit: (String, String, String) -> Unit,
    asset: AssetInfo
) = openQrDeposit(service, loadingKey, toastService, errorTitle, errorMessage, qrDeposit, asset)
