package com.blockchain.api

/** The `type` of a backend error, as the server names it (for example `NOT_FOUND`). */
data class NabuErrorType(val name: String)
