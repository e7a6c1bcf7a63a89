/*
 * Shows a card authorisation page in a WebView. The return URL, the page URL and the view binding
 * are each created lazily on first use, and onCreate triggers all three. onCreate sets the
 * binding's root as the content view, then configures the WebView. It loads the page URL and
 * installs a CardAuthWebViewClient that receives the return URL and an action bound to this
 * activity. Finally it registers a back-press callback on the activity's dispatcher.
 */
package com.blockchain.paymentmethods.card;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.ActivityCardAuthoriseBinding;
import unnamed.BackPressedHelper;
import com.blockchain.commonarch.presentation.base.BaseActivity;
import unnamed.CardAuthWebViewClient;
import unnamed.CardAuthoriseActions;
import unnamed.LazyMode;
import unnamed.PhaseAction;

public final class CardAuthoriseWebViewActivity extends BaseActivity {

    public static final int $stable;

    public final Lazy returnUrl$delegate;
    public final Lazy url$delegate;
    public final Lazy binding$delegate;

    static {
        $stable = 0;
    }

    public CardAuthoriseWebViewActivity() {
        LazyMode lazyMode = LazyMode.NONE;
        this.returnUrl$delegate = LazyKt.a(lazyMode, new CardAuthoriseActions(this, (byte) 1));
        this.url$delegate = LazyKt.a(lazyMode, new CardAuthoriseActions(this, (byte) 2));
        this.binding$delegate = LazyKt.lazy(new CardAuthoriseActions(this, (byte) 3));
    }

    private final String getReturnUrl() {
        return (String) this.returnUrl$delegate.getValue();
    }

    private final String getUrl() {
        return (String) this.url$delegate.getValue();
    }

    private final ActivityCardAuthoriseBinding getBinding() {
        return (ActivityCardAuthoriseBinding) this.binding$delegate.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This first getBinding call creates the binding; the later call returns the same cached
        // instance.
        setContentView(getBinding().rootView);
        WebView cardAuthoriseWebView = getBinding().webView;
        WebSettings settings = cardAuthoriseWebView.getSettings();
        settings.getClass();
        // The page gets JavaScript, DOM storage, multiple windows, script-opened windows and
        // automatic image loading, and it always bypasses the HTTP cache.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        cardAuthoriseWebView.loadUrl(getUrl());
        // The client gets the lazily resolved return URL and a separate action object built for
        // this activity.
        cardAuthoriseWebView.setWebViewClient(new CardAuthWebViewClient(getReturnUrl(), new CardAuthoriseActions(this, (byte) 0)));
        // The callback is registered with this activity as its lifecycle owner, so it follows the
        // activity's lifecycle.
        BackPressedHelper.addCallback(getOnBackPressedDispatcher(), this, new PhaseAction(this, (byte) 4), 2);
    }
}
