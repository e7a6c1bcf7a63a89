package com.blockchain.predictions.domain.transaction

enum class DisabledReason {
    NoBalance,
    ComingSoon,
}
