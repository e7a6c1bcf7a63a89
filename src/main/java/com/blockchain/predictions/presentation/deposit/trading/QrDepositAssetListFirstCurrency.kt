/*
 * Starts a QR deposit for a multi-network asset option by passing every argument unchanged to
 * openQrDeposit, with one currency chosen from the option's networks.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.compose.runtime.MutableState

import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.toasts.domain.ToastService

/**
 * The option's assetsByNetwork map must not be empty, because first() throws
 * NoSuchElementException on an empty collection.
 */
internal suspend fun qrDepositFromOption(
    service: PredictionsDepositService,
    loadingKey: MutableState<String?>,
    toastService: ToastService,
    errorTitle: String,
    errorMessage: String,
    qrDeposit: (String, String, String) -> Unit,
    option: QrDepositAssetOption
) = openQrDeposit(
    service,
    loadingKey,
    toastService,
    errorTitle,
    errorMessage,
    qrDeposit,
    // Deposits for an option go to the currency of its first network
    option.assetsByNetwork.values.first()
)
