package com.blockchain.earn.savings.common

/** The Earn products; the order is the order products are listed and chosen in. */
enum class EarnProductKind { FIXED, FLEXIBLE, STAKING, ACTIVE }
