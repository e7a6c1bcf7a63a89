package com.blockchain.core.payments

interface PaymentsLabels {
    /**
     * Returns the label as a String; its text comes from whichever implementation is used.
     */
    fun virtualBeneficiaryLabel(): String
}
