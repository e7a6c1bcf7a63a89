/*
 * Dagger factory that supplies the process lifecycle event observer from the held module. Each get
 * calls the module's provider afresh and keeps nothing, and the static create and provider methods
 * let injection code build the factory or call the provider directly.
 */
package zendesk.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zendesk.core.ui.android.internal.app.ProcessLifecycleEventObserver;

public final class ZendeskModule_ProvideProcessLifecycleEventObserverFactory implements Factory<ProcessLifecycleEventObserver> {
    public final ZendeskModule module;

    public ZendeskModule_ProvideProcessLifecycleEventObserverFactory(ZendeskModule zendeskModule) {
        this.module = zendeskModule;
    }

    public static ZendeskModule_ProvideProcessLifecycleEventObserverFactory create(ZendeskModule zendeskModule) {
        return new ZendeskModule_ProvideProcessLifecycleEventObserverFactory(zendeskModule);
    }

    public static ProcessLifecycleEventObserver provideProcessLifecycleEventObserver(ZendeskModule zendeskModule) {
        // If the module's provider returns null, checkNotNullFromProvides throws, so no null
        // observer reaches the objects being injected.
        return (ProcessLifecycleEventObserver) Preconditions.checkNotNullFromProvides(zendeskModule.provideProcessLifecycleEventObserver());
    }

    @Override
    public ProcessLifecycleEventObserver get() {
        return provideProcessLifecycleEventObserver(this.module);
    }
}
