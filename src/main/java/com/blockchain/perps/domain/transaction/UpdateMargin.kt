package com.blockchain.perps.domain.transaction

/** Whether a margin update adds margin to a position or takes it out. */
enum class UpdateMargin { Add, Remove }
