/*
 * Provides base classes for screens. The fragment inflates its data-binding layout and hands its
 * view model to the binding. It then runs the subclass's setupUI and setupObserver before
 * returning the view, so both can rely on the binding being ready. BaseViewModel only stores a
 * navigator.
 */
package com.alviria.ui.base

import android.os.Bundle
import android.view.*
import androidx.activity.addCallback
import androidx.databinding.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

abstract class BaseViewModel<N> : ViewModel() {
    private var navigator: N? = null

    fun setNavigator(navigator: N) {
        this.navigator = navigator
    }
}

abstract class BaseFragment<B : ViewDataBinding, VM : BaseViewModel<*>> : Fragment() {
    var viewDataBinding: B? = null

    abstract fun getBindingVariable(): Int
    abstract fun getLayoutId(): Int
    abstract fun getViewModel(): VM
    abstract fun setupUI()
    abstract fun setupObserver()
    abstract fun onBackButtonClicked()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        viewDataBinding!!.setVariable(getBindingVariable(), getViewModel())
        setupUI()
        setupObserver()
        // The callback is registered with viewLifecycleOwner, so back presses reach
        // onBackButtonClicked only while this fragment's view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackButtonClicked() }
        return viewDataBinding!!.root
    }
}
