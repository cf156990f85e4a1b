/*
 * Activity base that sets its content view through data binding and keeps the binding for
 * subclasses.
 */
package com.cybetro.utils

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindActivity<D : ViewDataBinding>(@LayoutRes private val layoutRes: Int) : BaseActivity() {
    protected lateinit var binding: D


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned after super.onCreate, so binding is not yet initialized when onCreated runs.
        binding = DataBindingUtil.setContentView(this, layoutRes)
    }
}
