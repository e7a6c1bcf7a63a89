package com.blockchain.nabu

/** A product or action of the user's account whose access the backend decides, per user. */
enum class Feature {
    Buy,
    DepositFiat,
    CustodialAccounts,
    ExternalCustodialAccounts,
    DepositInterest,
    DepositStaking,
    DepositActiveRewards,
    DepositFixedTerm,
    Perps,
    Predictions,
}
