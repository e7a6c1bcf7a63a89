/*
 * Supplies a SettingsManager that does nothing. Reading settings always fails with
 * SettingsUnavailableException, both setting updates complete at once, and initialization ignores
 * its guid and shared key.
 */
package com.blockchain.flowlogin.data.settings;

import info.blockchain.wallet.settings.SettingsManager;
import info.blockchain.wallet.settings.SettingsUnavailableException;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;

public final class NoOpSettingsManager implements SettingsManager {
    @NotNull
    @Override
    public Observable getInfo() {
        // The error reaches subscribers through onError, not as a thrown exception, so callers
        // must handle it in the stream.
        Observable observable = Observable.error(new SettingsUnavailableException());
        return observable;
    }

    @NotNull
    @Override
    public Completable updateSetting(@NotNull String key, @NotNull String value) {
        // Completes without sending the key or value anywhere, so callers carry on as if the
        // update succeeded.
        Completable completable = Completable.complete();
        return completable;
    }

    @NotNull
    @Override
    public Completable updateSetting(@NotNull String key, int value) {
        Completable completable = Completable.complete();
        return completable;
    }

    @Override
    public void initSettings(@NotNull String guid, @NotNull String sharedKey) {
    }
}
