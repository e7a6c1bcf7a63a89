/*
 * Exception holding an AllowanceError with a title and description; as a data class, two instances
 * are equal when all three values match.
 */
package com.blockchain.tokenallowance.domain



data class AllowanceException(val error: AllowanceError, val description: String, val title: String) : Exception()
