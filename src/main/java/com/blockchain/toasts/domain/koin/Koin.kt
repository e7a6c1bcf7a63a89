/*
 * Registers one shared ToastServiceImpl, resolvable as ToastService, whose ToastCenter is built on
 * the immediate main dispatcher.
 */
package com.blockchain.toasts.domain.koin

import com.blockchain.toasts.domain.ToastCenter
import com.blockchain.toasts.domain.ToastService
import com.blockchain.toasts.domain.ToastServiceImpl
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.bind
import org.koin.dsl.module

val toastsModule = module {
    single { ToastServiceImpl(ToastCenter(Dispatchers.Main.immediate)) } bind ToastService::class
}
