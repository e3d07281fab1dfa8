/*
 * Binds the item_day_selector layout, whose root is a single TextView. The binding therefore needs
 * no child lookups: rootView and dayLabel are the same view, and bind only casts the root.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvovia.R;

public final class ItemDaySelectorBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView dayLabel;

    /**
     * Both arguments are expected to be the same TextView, as bind passes them.
     */
    public ItemDaySelectorBinding(@NonNull TextView rootView, @NonNull TextView dayLabel) {
        this.rootView = rootView;
        this.dayLabel = dayLabel;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDaySelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDaySelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent true adds the view with addView and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_day_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDaySelectorBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException whose message is just the parameter name,
        // before any cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the day label.
        TextView dayLabel = (TextView) rootView;

        // A root that is not a TextView throws ClassCastException; there is no missing-view error
        // path in this binding.
        return new ItemDaySelectorBinding((TextView) rootView, dayLabel);
    }
}
