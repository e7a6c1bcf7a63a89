package com.blockchain.domain.dataremediation.model

/**
 * The context a KYC questionnaire is asked in, as the flow's questions step names it
 * (FlowsSlug.CollectKycQuestions' kycQuestionContext).
 */
@JvmInline
value class QuestionnaireContext(val value: String)
