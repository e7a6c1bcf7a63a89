package com.blockchain.home.handhold

enum class HandholdTaskState {
    IDLE,
    PENDING,
    COMPLETED,
    DISABLED,
}
