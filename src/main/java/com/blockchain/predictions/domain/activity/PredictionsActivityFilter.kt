package com.blockchain.predictions.domain.activity

/** Which activity list is asked for: trades and positions, or deposits and withdrawals. */
enum class PredictionsActivityFilter {
    Positions,
    Transfers
}
