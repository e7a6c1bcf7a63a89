/*
 * View binding for the 3-D Secure authorisation layout, holding its root ConstraintLayout and the
 * WebView inside it. The inflate overloads build the view hierarchy and delegate to bind, which
 * looks up the WebView and fails at once when the layout lacks it.
 */
package com.blockchain.paymentmethods.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blockchain.paymentmethods.presentation.R$id;
import com.blockchain.paymentmethods.presentation.R$layout;

public final class CardAuthorise3dsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final WebView webview;

    public CardAuthorise3dsBinding(ConstraintLayout rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CardAuthorise3dsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static CardAuthorise3dsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still takes layout params from parent, and attaching
        // is done explicitly below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R$layout.card_authorise_3ds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardAuthorise3dsBinding bind(View rootView) {
        int id = R$id.webview;
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (webView != null) {
            return new CardAuthorise3dsBinding((ConstraintLayout) rootView, webView);
        }
        // The message names the missing view's resource ID, which points straight at the broken
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
