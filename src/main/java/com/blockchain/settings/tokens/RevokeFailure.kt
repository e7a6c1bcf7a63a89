/*
 * Exception that keeps a readable error message next to the exception that caused it.
 */
package com.blockchain.settings.tokens

class RevokeFailure(val errorMessage: String, cause: Exception) : Exception(errorMessage, cause)
