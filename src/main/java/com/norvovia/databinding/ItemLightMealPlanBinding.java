/*
 * Gives typed access to one light meal plan list item: its root LinearLayout and five TextViews
 * for the plan's name, type, description, duration and calories. Both inflate overloads reach the
 * three-argument one, which inflates item_light_meal_plan and passes the root to bind. bind checks
 * the children one after another, each check nested in the previous one. Only when all five are
 * found does it build the binding; otherwise it falls through to an exception that names the first
 * missing id.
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

/**
 * 对应布局文件: item_light_meal_plan.xml
 * 提供了代码中访问UI组件的便捷方式
 */
public final class ItemLightMealPlanBinding implements ViewBinding {

    // 根布局视图（也是当前布局的容器）
    @NonNull
    public final LinearLayout rootView;

    // 布局中的UI组件
    @NonNull
    public final TextView tvPlanCalories;     // 显示计划热量的文本视图

    @NonNull
    public final TextView tvPlanDescription;  // 显示计划描述的文本视图

    @NonNull
    public final TextView tvPlanDuration;     // 显示计划持续时间的文本视图

    @NonNull
    public final TextView tvPlanName;         // 显示计划名称的文本视图

    @NonNull
    public final TextView tvPlanType;         // 显示计划类型的文本视图

    /**
     * 构造函数
     */
    public ItemLightMealPlanBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvPlanCalories,
            @NonNull TextView tvPlanDescription,
            @NonNull TextView tvPlanDuration,
            @NonNull TextView tvPlanName,
            @NonNull TextView tvPlanType) {
        // The fields are final and set once, so a binding always refers to the view tree it was
        // built from; rebinding means calling bind again.
        this.rootView = rootView;
        this.tvPlanCalories = tvPlanCalories;
        this.tvPlanDescription = tvPlanDescription;
        this.tvPlanDuration = tvPlanDuration;
        this.tvPlanName = tvPlanName;
        this.tvPlanType = tvPlanType;
    }

    /**
     * 返回根布局视图
     * ViewBinding接口要求实现的方法
     * @return 根布局视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局资源文件创建绑定对象
     * @param inflater 用于解析XML布局的LayoutInflater
     * @return 创建的绑定对象实例
     */
    @NonNull
    public static ItemLightMealPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes.
        return inflate(inflater, null, false);
    }

    /**
     * 从布局资源文件创建绑定对象并添加到父容器
     * 这是实际执行解析工作的方法
     * @param inflater 用于解析XML布局的LayoutInflater
     * @param parent 要将视图添加到的父容器（可以为null）
     * @param attachToParent 如果为true，则将解析的视图附加到父容器
     * @return 创建的绑定对象实例
     */
    @NonNull
    public static ItemLightMealPlanBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 从布局资源文件解析视图
        View root = inflater.inflate(R.layout.item_light_meal_plan, parent, false);
        // inflate runs with attachToRoot false so that it returns the item root; attaching here
        // keeps that return value. A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到ViewBinding对象
     * 这个方法负责查找布局中的具体视图组件并将它们关联到绑定对象
     * @param rootView 解析后的布局视图
     * @return 绑定完成的ViewBinding对象
     */
    @NonNull
    public static ItemLightMealPlanBinding bind(@NonNull View rootView) {
        // 定义一个变量用于跟踪当前查找的视图ID
        int id;

        // 查找tv_plan_calories组件（计划热量）
        id = R.id.tv_plan_calories;
        // Each lookup writes its id first, so the id variable always matches the lookup that just
        // ran.
        TextView tvPlanCalories = ViewBindings.findChildViewById(rootView, id);

        if (tvPlanCalories != null) {
            // 查找tv_plan_description组件（计划描述）
            id = R.id.tv_plan_description;
            TextView tvPlanDescription = ViewBindings.findChildViewById(rootView, id);

            if (tvPlanDescription != null) {
                // 查找tv_plan_duration组件（计划持续时间）
                id = R.id.tv_plan_duration;
                TextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);

                if (tvPlanDuration != null) {
                    // 查找tv_plan_name组件（计划名称）
                    id = R.id.tv_plan_name;
                    TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);

                    if (tvPlanName != null) {
                        // 查找tv_plan_type组件（计划类型）
                        id = R.id.tv_plan_type;
                        TextView tvPlanType = ViewBindings.findChildViewById(rootView, id);

                        // This is reached only when all five lookups returned non-null. The cast
                        // also requires the layout root to be a LinearLayout, or
                        // ClassCastException is thrown.
                        if (tvPlanType != null) {
                            // 所有组件都找到了，创建并返回绑定对象
                            return new ItemLightMealPlanBinding(
                                    (LinearLayout) rootView,
                                    tvPlanCalories,
                                    tvPlanDescription,
                                    tvPlanDuration,
                                    tvPlanName,
                                    tvPlanType);
                        }
                    }
                }
            }
        }

        // 如果任何必需的组件未找到，抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if only tv_plan_type is absent, the four earlier lookups pass and id ends as
        // R.id.tv_plan_type. getResourceName then turns it into a full name of the form
        // package:id/tv_plan_type for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
