/*
 * Exception for tax report failures whose text is held in errorMessage, optionally wrapping a
 * cause.
 */
package com.blockchain.settings.taxcenter

class TaxReportException : Exception {

    val errorMessage: String

    constructor(message: String, cause: Exception) : super(cause) {
        this.errorMessage = message
    }

    /**
     * Casting null to Throwable selects the cause constructor, leaving both the cause and the
     * inherited message null.
     */
    constructor(message: String) : super(null as Throwable?) {
        this.errorMessage = message
    }
}
