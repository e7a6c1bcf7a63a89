package com.blockchain.usermigration.navigation

import com.blockchain.usermigration.ExternalBrokerageMigrationService
import com.blockchain.usermigration.ExternalBrokerageMigrationUseCase

/**
 * The migration's navigation of the payload scope, built by [com.blockchain.usermigration.migrationDomain]; no file
 * calls a member of it.
 */
class ExternalBrokerageNavigation(
    private val migrationUseCase: ExternalBrokerageMigrationUseCase,
    private val migrationService: ExternalBrokerageMigrationService,
)
