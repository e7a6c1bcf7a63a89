/*
 * Products whose migration status can be queried; only external brokerage exists.
 */
package com.blockchain.usermigration

enum class MigrationProduct {
    EXTERNAL_BROKERAGE,
}
