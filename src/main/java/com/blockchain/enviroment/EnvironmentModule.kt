package com.blockchain.enviroment

import android.content.pm.ApplicationInfo
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val environmentModule = module {
    single {
        EnvironmentConfig(
            environment = Environment.STAGING,
            debugMode = (androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
        )
    }
}
