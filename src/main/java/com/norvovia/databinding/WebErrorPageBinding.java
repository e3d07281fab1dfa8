/*
 * Binds an already inflated error page. There is no inflate here, so callers pass the root, which
 * must be a LinearLayout holding tv_error and btn_retry.
 */
package com.norvovia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

/**
 * The views of web_error_page: the error text and the button that opens the page elsewhere.
 */
public final class WebErrorPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView retryButton;

    private WebErrorPageBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
            @NonNull TextView retryButton) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebErrorPageBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If both views are gone, the thrown message names
        // tv_error, since it is searched first.
        int id = R.id.tv_error;
        TextView errorText = ViewBindings.findChildViewById(rootView, id);
        if (errorText != null) {
            id = R.id.btn_retry;
            TextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton != null) {
                return new WebErrorPageBinding((LinearLayout) rootView, errorText, retryButton);
            }
        }
        // A missing view fails here at once, with a NullPointerException, rather than later at
        // first use.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
