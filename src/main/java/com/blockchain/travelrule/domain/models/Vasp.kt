package com.blockchain.travelrule.domain.models

import java.io.Serializable

/** A virtual asset service provider (an exchange or custodian) that can hold the recipient's wallet. */
data class Vasp(
    val id: String,
    val name: String
) : Serializable
