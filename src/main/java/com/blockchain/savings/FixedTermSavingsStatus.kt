package com.blockchain.savings

/** Where the funds of a fixed-term deposit come from. */
enum class FixedTermSavingsFundingSource { TRADING, PASSIVE_REWARDS, UNKNOWN }

enum class FixedTermSavingsContractStatus { ACTIVE, CLOSED, UNKNOWN }

enum class FixedTermSavingsTermStatus { ACTIVE, PENDING, UNKNOWN }
