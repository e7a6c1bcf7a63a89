/*
 * Enumerates the eligibility, claim and redemption statuses an airdrop can report, with Unknown
 * among them.
 */
package com.blockchain.airdrops.domain

enum class AirdropState {
    Claimed,
    PartiallyClaimed,
    InProgress,
    NotEligible,
    Eligible,
    Unavailable,
    NoClaimFund,
    WaitingClaim,
    FundNeeded,
    ReadyToSigned,
    RedeemSubmitted,
    RedemptionCompleted,
    Failed,
    Unknown,
}
