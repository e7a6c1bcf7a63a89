package com.blockchain.navigation

/**
 * A value for the route argument [key]; it travels as its string form.
 */
data class NavArgument(
    val key: String,
    val value: Any,
)
