package com.blockchain.earn.savings.common

/** Where an earn position stands. */
enum class EarnContractStatus { ACTIVE, MATURED, CLOSED, UNKNOWN }
