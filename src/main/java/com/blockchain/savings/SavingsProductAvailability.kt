/*
 * Models a product's availability as one of three states; only Failure carries the causing
 * exception.
 */
package com.blockchain.savings

sealed interface SavingsProductAvailability {
    data object Available : SavingsProductAvailability

    data object Unavailable : SavingsProductAvailability

    data class Failure(val cause: Exception) : SavingsProductAvailability
}
