package com.blockchain.predictions.presentation.deposit

/**
 * Where a trading deposit starts: the trading account row or the external wallets (QR) row of the
 * deposit sheet. Its name travels as the PredictionsTradingDepositOrigin argument.
 */
enum class TradingDepositOrigin {
    TradingAccount,
    Qr,
}
