package com.blockchain.componentlib.koin

import coil3.ImageLoader
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.componentlib.theme.AppThemeProviderImpl
import com.blockchain.mask.MaskedValueService
import com.blockchain.mask.MaskedValueServiceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val componentLibModule = module {
    single<AppThemeProvider> { AppThemeProviderImpl() }
    single<MaskedValueService> { MaskedValueServiceImpl() }
    single<ImageLoader> { ImageLoader(androidContext()) }
}
