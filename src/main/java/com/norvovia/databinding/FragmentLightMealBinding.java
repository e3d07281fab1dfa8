/*
 * Ties the fragment_light_meal layout to typed fields. The root FrameLayout is exposed twice, as
 * rootView and as rootContainer, and a single RecyclerView child holds the plan list. bind finds
 * that list by id and, when it is absent, throws an exception naming the id.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

public final class FragmentLightMealBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView planList;

    /**
     * Same object as rootView; bind takes it from the root itself, not from a child lookup.
     */
    @NonNull
    public final FrameLayout rootContainer;

    public FragmentLightMealBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout rootContainer, @NonNull RecyclerView planList) {
        this.rootView = rootView;
        this.planList = planList;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLightMealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLightMealBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater; attachToParent true adds the root with addView and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_light_meal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLightMealBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException even when rv_plans exists.
            FrameLayout rootContainer = (FrameLayout) rootView;

            // rv_plans is the only child looked up, so it is the only id the missing-view error
            // can name.
            id = R.id.rv_plans;
            RecyclerView planList = ViewBindings.findChildViewById(rootView, id);
            if (planList == null) {
                break missingId;
            }

            return new FragmentLightMealBinding((FrameLayout) rootView, rootContainer, planList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
