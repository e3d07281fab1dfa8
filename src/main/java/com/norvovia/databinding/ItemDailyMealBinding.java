/*
 * Ties the item_daily_meal layout to typed fields for one meal row: a complete button and a food
 * tag container, both LinearLayouts, and five text views for completion status, calories, name,
 * time and type. inflate creates the row and hands it to bind, which requires every one of those
 * seven children. The binding is built only after all are found; the first absent one stops the
 * lookups and is named in a NullPointerException.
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

public final class ItemDailyMealBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout completeMealButton;

    @NonNull
    public final LinearLayout foodTagsContainer;

    @NonNull
    public final TextView completeStatusText;

    @NonNull
    public final TextView mealCaloriesText;

    @NonNull
    public final TextView mealNameText;

    @NonNull
    public final TextView mealTimeText;

    @NonNull
    public final TextView mealTypeText;

    /**
     * After the root come two LinearLayouts and then five TextViews, so a reordered call within
     * either group still compiles; the order must match the one bind passes.
     */
    public ItemDailyMealBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout completeMealButton, @NonNull LinearLayout foodTagsContainer,
            @NonNull TextView completeStatusText, @NonNull TextView mealCaloriesText,
            @NonNull TextView mealNameText, @NonNull TextView mealTimeText,
            @NonNull TextView mealTypeText) {
        this.rootView = rootView;
        this.completeMealButton = completeMealButton;
        this.foodTagsContainer = foodTagsContainer;
        this.completeStatusText = completeStatusText;
        this.mealCaloriesText = mealCaloriesText;
        this.mealNameText = mealNameText;
        this.mealTimeText = mealTimeText;
        this.mealTypeText = mealTypeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailyMealBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDailyMealBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches with addView only on request; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_daily_meal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailyMealBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookups run in this order: the button, the tag container, then the five texts in name
        // order. Example: with btn_complete_meal and food_tags_container present but
        // tv_complete_status absent, the block exits with id equal to R.id.tv_complete_status.
        missingId: {
            id = R.id.btn_complete_meal;
            // The generic lookup is cast to LinearLayout at this assignment, so a
            // btn_complete_meal of another view class throws ClassCastException instead of the
            // missing-view error.
            LinearLayout completeMealButton = ViewBindings.findChildViewById(rootView, id);
            if (completeMealButton == null) {
                break missingId;
            }

            id = R.id.food_tags_container;
            LinearLayout foodTagsContainer = ViewBindings.findChildViewById(rootView, id);
            if (foodTagsContainer == null) {
                break missingId;
            }

            id = R.id.tv_complete_status;
            TextView completeStatusText = ViewBindings.findChildViewById(rootView, id);
            if (completeStatusText == null) {
                break missingId;
            }

            id = R.id.tv_meal_calories;
            TextView mealCaloriesText = ViewBindings.findChildViewById(rootView, id);
            if (mealCaloriesText == null) {
                break missingId;
            }

            id = R.id.tv_meal_name;
            TextView mealNameText = ViewBindings.findChildViewById(rootView, id);
            if (mealNameText == null) {
                break missingId;
            }

            id = R.id.tv_meal_time;
            TextView mealTimeText = ViewBindings.findChildViewById(rootView, id);
            if (mealTimeText == null) {
                break missingId;
            }

            id = R.id.tv_meal_type;
            TextView mealTypeText = ViewBindings.findChildViewById(rootView, id);
            if (mealTypeText == null) {
                break missingId;
            }

            // The root is cast only here, after all seven children were found.
            return new ItemDailyMealBinding((LinearLayout) rootView, completeMealButton,
                    foodTagsContainer, completeStatusText, mealCaloriesText, mealNameText,
                    mealTimeText, mealTypeText);
        }
        // getResourceName gives the package:type/entry form of the numeric id, so the message
        // shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
