/*
 * Ties the fragment_plan_detail layout to typed fields: a day selector container, a daily meals
 * list, and five text views for the current day and the plan's name, description, duration and
 * calories. inflate builds the tree and gives it to bind, which needs all seven children. bind
 * looks them up one by one in a fixed order and either returns a binding holding them with the
 * LinearLayout root, or throws a NullPointerException that names the first id not found.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

public final class FragmentPlanDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout daySelectorContainer;

    @NonNull
    public final RecyclerView dailyMealsList;

    @NonNull
    public final TextView currentDayText;

    @NonNull
    public final TextView planCaloriesText;

    @NonNull
    public final TextView planDescriptionText;

    @NonNull
    public final TextView planDurationText;

    @NonNull
    public final TextView planNameText;

    /**
     * The five TextView parameters share one type, so they can be passed in the wrong order
     * without a compile error; keep the order that bind uses.
     */
    public FragmentPlanDetailBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout daySelectorContainer, @NonNull RecyclerView dailyMealsList,
            @NonNull TextView currentDayText, @NonNull TextView planCaloriesText,
            @NonNull TextView planDescriptionText, @NonNull TextView planDurationText,
            @NonNull TextView planNameText) {
        this.rootView = rootView;
        this.daySelectorContainer = daySelectorContainer;
        this.dailyMealsList = dailyMealsList;
        this.currentDayText = currentDayText;
        this.planCaloriesText = planCaloriesText;
        this.planDescriptionText = planDescriptionText;
        this.planDurationText = planDurationText;
        this.planNameText = planNameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent by hand after inflation; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_plan_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlanDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.day_selector_container;
            // findChildViewById is generic, so the cast to the declared type happens on this
            // assignment. A view with this id but of another type throws ClassCastException here,
            // not the missing-view error; the same holds for each lookup below.
            LinearLayout daySelectorContainer = ViewBindings.findChildViewById(rootView, id);
            if (daySelectorContainer == null) {
                break missingId;
            }

            id = R.id.rv_daily_meals;
            RecyclerView dailyMealsList = ViewBindings.findChildViewById(rootView, id);
            if (dailyMealsList == null) {
                break missingId;
            }

            id = R.id.tv_current_day;
            TextView currentDayText = ViewBindings.findChildViewById(rootView, id);
            if (currentDayText == null) {
                break missingId;
            }

            id = R.id.tv_plan_calories;
            TextView planCaloriesText = ViewBindings.findChildViewById(rootView, id);
            if (planCaloriesText == null) {
                break missingId;
            }

            id = R.id.tv_plan_description;
            TextView planDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (planDescriptionText == null) {
                break missingId;
            }

            id = R.id.tv_plan_duration;
            TextView planDurationText = ViewBindings.findChildViewById(rootView, id);
            if (planDurationText == null) {
                break missingId;
            }

            id = R.id.tv_plan_name;
            TextView planNameText = ViewBindings.findChildViewById(rootView, id);
            if (planNameText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast of the root to LinearLayout
            // is the last check.
            return new FragmentPlanDetailBinding((LinearLayout) rootView, daySelectorContainer,
                    dailyMealsList, currentDayText, planCaloriesText, planDescriptionText,
                    planDurationText, planNameText);
        }
        // Example: if only tv_plan_duration is missing, the first five lookups pass and id is left
        // at R.id.tv_plan_duration. getResourceName turns that into its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
