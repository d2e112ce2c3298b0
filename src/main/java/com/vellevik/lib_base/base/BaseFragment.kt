/*
 * Subclasses supply a binding factory, a ViewModel class and two setup hooks. onCreateView sets
 * binding, and onViewCreated then runs initViews before observeData, so both hooks may use
 * binding.
 */
package com.vellevik.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

/**
 * Fragment base: inflates the binding, then calls initViews() and observeData() in that order.
 */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    abstract fun getViewModelClass(): Class<VM>

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    abstract fun observeData()

    /**
     * Override to share a ViewModel with another owner, such as the activity.
     */
    open fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    /**
     * Asks the provider on every call, which returns the same instance each time for the same
     * owner and class.
     */
    fun vm(): VM = ViewModelProvider(getViewModelStoreOwner())[getViewModelClass()]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }
}
