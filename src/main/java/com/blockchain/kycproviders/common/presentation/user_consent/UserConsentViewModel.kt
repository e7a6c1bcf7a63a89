package com.blockchain.kycproviders.common.presentation.user_consent

import androidx.lifecycle.ViewModel
import com.blockchain.api.services.KycApiService

/**
 * The user-consent step's view model, as the KYC module builds it: the KYC calls and the step's
 * argument ([input], the consent the flow sends, Base64 JSON of a flowsapi UserConsent). Its
 * screen is in no file, so it holds what it is given.
 */
class UserConsentViewModel(
    private val kycApiService: KycApiService,
    private val input: String,
) : ViewModel()
