package com.blockchain.tokenallowance.presentation

/** How a token allowance's approval (or revocation) ended, as the allowance flow hands it back to its caller. */
enum class TokenAllowanceStatus { Polling, Timeout, Complete, Failed }
