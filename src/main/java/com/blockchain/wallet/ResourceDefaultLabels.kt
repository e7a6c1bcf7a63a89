package com.blockchain.wallet

import android.content.res.Resources
import com.blockchain.stringResources.R

class ResourceDefaultLabels(private val resources: Resources) : DefaultLabels {
    override val defaultNonCustodialWalletLabel: String
        get() = resources.getString(R.string.default_non_custodial_wallet_label)
}
