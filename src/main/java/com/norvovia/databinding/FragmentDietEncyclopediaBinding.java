/*
 * Ties the fragment_diet_encyclopedia layout to typed view fields. inflate builds the view tree
 * and passes it to bind, which finds the fragment container and the tab layout by id, casts the
 * root to LinearLayout and returns one binding holding all three. If a child is absent it throws
 * instead, so a binding never holds a null view.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norvovia.R;

public final class FragmentDietEncyclopediaBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Plain field assignment with no checks; only bind confirms that the views exist below one
     * root.
     */
    public FragmentDietEncyclopediaBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the layout_ attributes on the root element have no container
     * to become layout params for.
     */
    @NonNull
    public static FragmentDietEncyclopediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDietEncyclopediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and then calling addView keeps attaching in this method's hands, while
        // parent still supplies the layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_diet_encyclopedia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDietEncyclopediaBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The LinearLayout cast comes only after both children were found, so a root of
            // another type throws ClassCastException rather than the missing-view error.
            return new FragmentDietEncyclopediaBinding((LinearLayout) rootView, fragmentContainer,
                    tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
