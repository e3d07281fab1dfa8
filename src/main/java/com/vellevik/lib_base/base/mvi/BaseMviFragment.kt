/*
 * Hosts a Compose screen on an MVI view model. onCreateView returns a ComposeView that draws
 * MviContent inside MaterialTheme, and onViewCreated collects the view model's effects for the
 * view's lifetime, so a subclass supplies only the view model class, the content and the effect
 * handler.
 */
package com.vellevik.lib_base.base.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * A Compose screen on an MVI view model: [MviContent] draws the state, and each effect goes to
 * [handleEffect] while the view is started.
 */
abstract class BaseMviFragment<VM : BaseMviViewModel<S, I, E>, S, I, E> : Fragment() {

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass()] }

    abstract fun viewModelClass(): Class<VM>

    abstract fun handleEffect(effect: E)

    @Composable
    abstract fun MviContent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed together with the fragment's view, not with the fragment
            // itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MaterialTheme { MviContent() } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; effects sent while the screen
            // is stopped wait in the view model's buffered channel and arrive then.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { handleEffect(it) }
            }
        }
    }
}
