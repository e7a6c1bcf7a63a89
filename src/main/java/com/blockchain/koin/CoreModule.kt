package com.blockchain.koin

import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.domain.experiments.StandInRemoteConfigService
import com.blockchain.internalnotifications.InternalNotifications
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.logging.ErrorLogger
import com.blockchain.logging.RemoteLogger
import com.blockchain.logging.TimberErrorLogger
import com.blockchain.logging.TimberRemoteLogger
import com.blockchain.nabu.api.getuser.data.UserFeaturePermissionRepository
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.utils.SearchMatchSorter
import org.koin.dsl.binds
import org.koin.dsl.module

/** The shared services every part uses: logging, the internal event bus, search ordering, remote configuration, the user's feature access. */
val coreModule = module {
    single<RemoteLogger> { TimberRemoteLogger() }
    single<ErrorLogger> { TimberErrorLogger() }
    single { InternalNotifications() } binds arrayOf(NotificationTransmitter::class, NotificationReceiver::class)
    factory { SearchMatchSorter() }
    single<RemoteConfigService> { StandInRemoteConfigService() }
    single<UserFeaturePermissionService> { UserFeaturePermissionRepository(productsApi = get()) }
}
