/*
 * Binds the item_food_category layout: a FrameLayout root holding one TextView with the category
 * name. inflate creates the view and passes it to bind. bind looks up tv_category_name and returns
 * the binding, or throws a NullPointerException naming that id when it is absent.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

public final class ItemFoodCategoryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView categoryNameText;

    public ItemFoodCategoryBinding(@NonNull FrameLayout rootView,
            @NonNull TextView categoryNameText) {
        this.rootView = rootView;
        this.categoryNameText = categoryNameText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFoodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout_ attributes have no
        // container to apply to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFoodCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; attachToParent true adds the view with addView and so requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_food_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFoodCategoryBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_category_name;
            TextView categoryNameText = ViewBindings.findChildViewById(rootView, id);
            if (categoryNameText == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after the text view was found, so a root of another
            // type throws ClassCastException.
            return new ItemFoodCategoryBinding((FrameLayout) rootView, categoryNameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
