/*
 * Binds the topic-live layout. inflate builds it detached and calls bind, which finds the title,
 * the refresh layout and the web container among the root's children, in that order. Any missing
 * view ends binding with a NullPointerException that names it.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The views of fragment_topic_live: the title and the refreshable X5 web container.
 */
public final class FragmentTopicLiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final FrameLayout webContainer;

    private FragmentTopicLiveBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout webContainer) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.refreshLayout = refreshLayout;
        this.webContainer = webContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTopicLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is attached by hand after inflating, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_topic_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTopicLiveBinding bind(@NonNull View rootView) {
        // id always holds the id last looked up, so the error below names the first missing view.
        int id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            // Example: with tv_title present but refresh_layout absent, id is refresh_layout when
            // the lookup fails, and the message names it.
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = R.id.web_container;
                FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
                if (webContainer != null) {
                    // rootView must be a LinearLayout, or the cast throws.
                    return new FragmentTopicLiveBinding((LinearLayout) rootView, tvTitle, refreshLayout,
                            webContainer);
                }
            }
        }
        // Reached only when a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
