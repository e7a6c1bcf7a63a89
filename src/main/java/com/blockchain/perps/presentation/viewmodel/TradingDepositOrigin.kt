package com.blockchain.perps.presentation.viewmodel

/** Where a perps trading deposit starts: the trading account row or the QR row of the deposit sheet. */
enum class TradingDepositOrigin {
    TradingAccount,
    Qr,
}
