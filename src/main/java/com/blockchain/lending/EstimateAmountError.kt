package com.blockchain.lending

/** Why a tranche's estimate cannot be taken as it stands. */
enum class EstimateAmountError {
    InsufficientLiquidity,
    AmountTooSmall,
    UnknownError
}
