/*
 * Stand-in wiring: binds the log-only analytics of LogAnalytics to every analytics interface the app asks for.
 */
package com.blockchain.analytics

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

val analyticsModule = module {
    single {
        LogAnalytics(androidContext().getSharedPreferences("analytics", Context.MODE_PRIVATE))
    } binds arrayOf(
        Analytics::class,
        DeepLinkAnalytics::class,
        UserAnalytics::class,
        ProviderSpecificAnalytics::class,
    )
}
