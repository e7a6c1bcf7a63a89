/*
 * An Exception subclass with no message, cause or fields of its own.
 */
package com.blockchain.fiataction.presentation.common

class PaymentMethodClearedException : Exception()
