package com.blockchain.api

/** A call to the backend that the server refused; subclasses say why. */
open class ApiException(message: String) : Exception(message)
