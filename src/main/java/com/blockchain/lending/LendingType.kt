package com.blockchain.lending

/** How an asset takes part in lending: borrowed, or posted as collateral. */
enum class LendingType { Borrow, Collateral }
