package com.blockchain.kycproviders.common.presentation.kycquestionnaire

import androidx.lifecycle.ViewModel
import com.blockchain.api.services.KycApiService
import com.blockchain.domain.dataremediation.model.QuestionnaireContext
import com.blockchain.internalnotifications.NotificationTransmitter

/**
 * The KYC questions step's view model, as the KYC module builds it (the questionnaire's context
 * from the step, the KYC calls and the notifier the other steps take). Its screen and questions
 * are in no file, so it holds what it is given.
 */
class KycQuestionnaireViewModel(
    private val context: QuestionnaireContext,
    private val kycApiService: KycApiService,
    private val notificationTransmitter: NotificationTransmitter,
) : ViewModel()
