package com.blockchain.nabu.models.responses.nabu

/** Where the user's identity verification stands. */
enum class KycState {
    None,
    Pending,
    UnderReview,
    Rejected,
    Expired,
    Verified,
}
