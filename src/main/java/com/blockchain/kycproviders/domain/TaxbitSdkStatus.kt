package com.blockchain.kycproviders.domain

/** What the tax-form page reported: the form was filed, or it failed. */
enum class TaxbitSdkStatus { Success, Error }
