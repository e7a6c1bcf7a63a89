package com.blockchain.flowsapi.presentation.activity

/** Where the user started the KYC flow from. */
enum class KycEntryPoint {
    Buy,
    Earn,
    Lending,
    Other,
}
