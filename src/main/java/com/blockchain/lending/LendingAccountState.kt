package com.blockchain.lending

/**
 * Where a DeFi account stands for one side (collateral or borrow) of a loan: a tranche takes it
 * with the chosen term and other side, a tranche takes its asset but not with those, or none does.
 */
enum class LendingAccountState {
    Available,
    UnavailableForConfiguration,
    Unsupported
}
