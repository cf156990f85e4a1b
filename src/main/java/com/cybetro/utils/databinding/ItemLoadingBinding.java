/*
 * Abstract base binding that ItemLoadingBindingImpl extends; it declares no bindable fields.
 */
package com.cybetro.utils.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemLoadingBinding extends ViewDataBinding {

	protected ItemLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
