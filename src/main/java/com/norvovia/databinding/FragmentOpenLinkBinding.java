/*
 * Binds the views of the open-link screen once. inflate builds the layout and hands the root to
 * bind, which looks up ten child ids and fails at once if any is absent. Each view is cast to its
 * field's type, so any change to a view's id or class in the layout must be matched here.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The views of fragment_open_link: the top bar and the refreshable web container.
 */
public final class FragmentOpenLinkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View rlTop;

    @NonNull
    public final View ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUrl;

    @NonNull
    public final View ivSwitch;

    @NonNull
    public final View ivScan;

    @NonNull
    public final View ivRefresh;

    @NonNull
    public final View ivSettings;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout ll;

    private FragmentOpenLinkBinding(@NonNull LinearLayout rootView, @NonNull View rlTop,
            @NonNull View ivBack, @NonNull TextView tvTitle, @NonNull TextView tvUrl,
            @NonNull View ivSwitch, @NonNull View ivScan, @NonNull View ivRefresh,
            @NonNull View ivSettings, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout ll) {
        this.rootView = rootView;
        this.rlTop = rlTop;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvUrl = tvUrl;
        this.ivSwitch = ivSwitch;
        this.ivScan = ivScan;
        this.ivRefresh = ivRefresh;
        this.ivSettings = ivSettings;
        this.refreshLayout = refreshLayout;
        this.ll = ll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOpenLinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and then added by hand, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_open_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOpenLinkBinding bind(@NonNull View rootView) {
        // The order of ids fixes each view's slot: views[0] becomes rlTop, and so on through
        // views[9] as ll, matching the constructor call below.
        int[] ids = {R.id.rl_top, R.id.iv_back, R.id.tv_title, R.id.tv_url, R.id.iv_switch,
                R.id.iv_scan, R.id.iv_refresh, R.id.iv_settings, R.id.refresh_layout, R.id.ll};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the views below rootView, not rootView itself.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The first missing id stops the loop, and its resource name goes into the
                // message.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // rootView must be a LinearLayout, views[2] and views[3] TextViews, views[8] a
        // SmartRefreshLayout and views[9] a LinearLayout; otherwise a ClassCastException follows.
        return new FragmentOpenLinkBinding((LinearLayout) rootView, views[0], views[1],
                (TextView) views[2], (TextView) views[3], views[4], views[5], views[6], views[7],
                (SmartRefreshLayout) views[8], (LinearLayout) views[9]);
    }
}
