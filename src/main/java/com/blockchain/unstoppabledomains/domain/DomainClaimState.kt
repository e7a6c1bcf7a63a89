package com.blockchain.unstoppabledomains.domain

/** Where the user stands with a free domain: none claimed yet, one being claimed, or claimed. */
enum class DomainClaimState {
    NotClaimed,
    InProgress,
    Claimed
}
