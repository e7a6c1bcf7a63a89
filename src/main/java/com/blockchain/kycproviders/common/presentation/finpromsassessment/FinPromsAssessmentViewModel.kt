package com.blockchain.kycproviders.common.presentation.finpromsassessment

import androidx.lifecycle.ViewModel
import com.blockchain.api.services.KycApiService

/**
 * The fin-proms assessment step's view model, as the KYC module builds it (the KYC calls). Its
 * screen and quiz are in no file, so it holds what it is given.
 */
class FinPromsAssessmentViewModel(
    private val kycApiService: KycApiService,
) : ViewModel()
