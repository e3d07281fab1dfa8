/*
 * Ties the fragment_health_tips layout to a tips list and a category tab strip. bind looks both up
 * below the given root, casts the root to LinearLayout and returns the binding. If a view cannot
 * be found, it throws a NullPointerException naming the first missing id. The two inflate
 * overloads only create the view tree and route it through bind.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norvovia.R;

public final class FragmentHealthTipsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TabLayout categoryTabs;

    @NonNull
    public final RecyclerView tipsList;

    /**
     * Takes the list before the tabs, matching the lookup order in bind rather than the field
     * order.
     */
    public FragmentHealthTipsBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView tipsList, @NonNull TabLayout categoryTabs) {
        this.rootView = rootView;
        this.categoryTabs = categoryTabs;
        this.tipsList = tipsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHealthTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHealthTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attaching happens only through addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_health_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHealthTipsBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // rv_tips is checked first, so when both views are absent the error names rv_tips, not
        // tab_category.
        missingId: {
            id = R.id.rv_tips;
            RecyclerView tipsList = ViewBindings.findChildViewById(rootView, id);
            if (tipsList == null) {
                break missingId;
            }

            id = R.id.tab_category;
            TabLayout categoryTabs = ViewBindings.findChildViewById(rootView, id);
            if (categoryTabs == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so a root of another type fails with
            // ClassCastException after both lookups succeed.
            return new FragmentHealthTipsBinding((LinearLayout) rootView, tipsList, categoryTabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
