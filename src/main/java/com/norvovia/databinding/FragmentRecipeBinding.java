/*
 * Ties the fragment_recipe layout to a category container and a recipes list under a LinearLayout
 * root. inflate builds the tree and passes it to bind. bind finds category_container and then
 * rv_recipes, and returns the binding only if both are present; otherwise it throws a
 * NullPointerException carrying the resource name of the first missing one.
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

import com.norvovia.R;

public final class FragmentRecipeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout categoryContainer;

    @NonNull
    public final RecyclerView recipesList;

    public FragmentRecipeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout categoryContainer, @NonNull RecyclerView recipesList) {
        this.rootView = rootView;
        this.categoryContainer = categoryContainer;
        this.recipesList = recipesList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root is neither attached nor given layout params from a container.
     */
    @NonNull
    public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true, the root is added afterwards,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recipe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecipeBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.category_container;
            // The lookup result is cast to LinearLayout on this assignment, so a
            // category_container of another view type throws ClassCastException.
            LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (categoryContainer == null) {
                break missingId;
            }

            id = R.id.rv_recipes;
            RecyclerView recipesList = ViewBindings.findChildViewById(rootView, id);
            if (recipesList == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeeded.
            return new FragmentRecipeBinding((LinearLayout) rootView, categoryContainer,
                    recipesList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
