package com.blockchain.kycproviders.common.presentation.collectuserdatainitial

import androidx.lifecycle.ViewModel
import com.blockchain.api.services.KycApiService
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.logging.RemoteLogger

/**
 * The initial user-data step's view model, as the KYC module builds it (what the user-data step
 * takes, less the auth prefs). Its screen is in no file, so it holds what it is given.
 */
class CollectUserDataInitialViewModel(
    private val kycApiService: KycApiService,
    private val notificationTransmitter: NotificationTransmitter,
    private val remoteLogger: RemoteLogger,
) : ViewModel()
