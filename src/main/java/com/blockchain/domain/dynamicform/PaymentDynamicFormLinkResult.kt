package com.blockchain.domain.dynamicform

/** A payment method linked from a dynamic form: the beneficiary's [id]. */
data class PaymentDynamicFormLinkResult(val id: String)
