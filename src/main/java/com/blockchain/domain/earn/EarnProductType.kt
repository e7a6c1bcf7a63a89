package com.blockchain.domain.earn

/** The rewards products of Earn: flexible savings (interest), staking and active rewards. */
enum class EarnProductType {
    INTEREST,
    STAKING,
    ACTIVE_REWARDS,
}
