package com.vellevik.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding and a view model. The view model comes from
 * [getViewModelStoreOwner] (this fragment unless overridden); once the view exists the hooks run
 * in the order [initView], [initData], [observeData].
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
        private set

    lateinit var viewModel: VM
        private set

    abstract fun getViewModelClass(): Class<VM>

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    open fun initView() {}

    open fun initData() {}

    open fun observeData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(getViewModelStoreOwner())[getViewModelClass()]
        initView()
        initData()
        observeData()
    }
}
