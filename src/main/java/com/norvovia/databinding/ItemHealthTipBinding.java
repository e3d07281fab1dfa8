/*
 * Gives typed access to one health tip list item: its root LinearLayout and the TextViews for
 * title, category, summary and read time. The short inflate overload delegates to the
 * three-argument one, which inflates item_health_tip and passes the root to bind. bind finds the
 * children in a fixed order and constructs the binding only when all four exist; a missing one
 * ends in an exception that names it.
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
 * 对应布局文件: item_health_tip.xml
 * 提供了代码中访问UI组件的便捷方式
 */
public final class ItemHealthTipBinding implements ViewBinding {

    // 根布局视图（也是当前布局的容器）
    @NonNull
    public final LinearLayout rootView;

    // 布局中的UI组件
    @NonNull
    public final TextView tvReadTime;      // 显示阅读时间的文本视图

    @NonNull
    public final TextView tvTipCategory;   // 显示建议类别的文本视图

    @NonNull
    public final TextView tvTipSummary;    // 显示建议摘要的文本视图

    @NonNull
    public final TextView tvTipTitle;      // 显示建议标题的文本视图

    /**
     * 构造函数
     */
    public ItemHealthTipBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvReadTime,
            @NonNull TextView tvTipCategory,
            @NonNull TextView tvTipSummary,
            @NonNull TextView tvTipTitle) {
        // bind calls this only after all four lookups have succeeded; a direct caller must pass
        // views from the same tree as rootView.
        this.rootView = rootView;
        this.tvReadTime = tvReadTime;
        this.tvTipCategory = tvTipCategory;
        this.tvTipSummary = tvTipSummary;
        this.tvTipTitle = tvTipTitle;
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
    public static ItemHealthTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // view is not attached.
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
    public static ItemHealthTipBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 从布局资源文件解析视图
        View root = inflater.inflate(R.layout.item_health_tip, parent, false);
        // inflate is told not to attach, so it returns the item root instead of the parent. Adding
        // the root here gives the same result while keeping that root as the return value. parent
        // must be non-null when the flag is true.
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
    public static ItemHealthTipBinding bind(@NonNull View rootView) {
        // 定义一个变量用于跟踪当前查找的视图ID
        int id;

        // 查找tv_read_time组件（阅读时间）
        id = R.id.tv_read_time;
        // The lookup order follows the field names alphabetically. id is updated first so that a
        // failure can report exactly which view was missing.
        TextView tvReadTime = ViewBindings.findChildViewById(rootView, id);

        if (tvReadTime != null) {
            // 查找tv_tip_category组件（建议类别）
            id = R.id.tv_tip_category;
            TextView tvTipCategory = ViewBindings.findChildViewById(rootView, id);

            if (tvTipCategory != null) {
                // 查找tv_tip_summary组件（建议摘要）
                id = R.id.tv_tip_summary;
                TextView tvTipSummary = ViewBindings.findChildViewById(rootView, id);

                if (tvTipSummary != null) {
                    // 查找tv_tip_title组件（建议标题）
                    id = R.id.tv_tip_title;
                    TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);

                    if (tvTipTitle != null) {
                        // 所有组件都找到了，创建并返回绑定对象
                        return new ItemHealthTipBinding(
                                (LinearLayout) rootView,
                                tvReadTime,
                                tvTipCategory,
                                tvTipSummary,
                                tvTipTitle);
                    }
                }
            }
        }

        // 如果任何必需的组件未找到，抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with tv_read_time and tv_tip_category present but tv_tip_summary absent, id is
        // R.id.tv_tip_summary and the thrown NullPointerException names it; tv_tip_title is never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
