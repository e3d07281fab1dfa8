/*
 * Ties the fragment_food_encyclopedia layout to typed fields for a search box and two lists.
 * inflate creates the views and forwards the root to bind. bind looks up the search input, then
 * the category list, then the food list, and builds the binding only when all three exist;
 * otherwise it throws and names the first absent id.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

public final class FragmentFoodEncyclopediaBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView categoryList;

    @NonNull
    public final RecyclerView foodList;

    @NonNull
    public final EditText searchInput;

    /**
     * Parameters follow bind's lookup order, not field order. categoryList and foodList are both
     * RecyclerView, so a swapped call still compiles and binds each list to the other's view.
     */
    public FragmentFoodEncyclopediaBinding(@NonNull LinearLayout rootView,
            @NonNull EditText searchInput, @NonNull RecyclerView categoryList,
            @NonNull RecyclerView foodList) {
        this.rootView = rootView;
        this.categoryList = categoryList;
        this.foodList = foodList;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFoodEncyclopediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFoodEncyclopediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, not by the inflater; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_food_encyclopedia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFoodEncyclopediaBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Example: with et_search and rv_category found but rv_foods absent, the block is left
        // with id equal to R.id.rv_foods, and the message names that resource.
        missingId: {
            id = R.id.et_search;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.rv_category;
            RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.rv_foods;
            RecyclerView foodList = ViewBindings.findChildViewById(rootView, id);
            if (foodList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all three lookups succeeded.
            return new FragmentFoodEncyclopediaBinding((LinearLayout) rootView, searchInput,
                    categoryList, foodList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
