/*
 * Base fragment generic over a data binding type: onCreate runs the onFragmentActivityCreated
 * hook, onCreateView inflates the layout into dataBinding and passes it to onBindingCreated, and
 * onActivityCreated registers the fragment as an observer of its own lifecycle.
 */
package com.cybetro.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver

abstract class BasePage<D : ViewDataBinding>(@LayoutRes private val layoutRes: Int) : Fragment(), LifecycleObserver {
    protected lateinit var dataBinding: D
    
    /**
     * Runs inside onCreateView, after dataBinding is assigned and before its root is returned.
     */
    open fun onBindingCreated(dataBinding: D){}
    open fun onFragmentActivityCreated(){
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, so dataBinding is not yet initialized inside
        // onFragmentActivityCreated.
        onFragmentActivityCreated()
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        dataBinding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        onBindingCreated(dataBinding)
        return dataBinding.root
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(this)
    }
}
