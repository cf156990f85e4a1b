package com.cybetro.utils.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemEmptyBinding extends ViewDataBinding {
	/**
	 * Read in executeBindings() whenever the 0x3 dirty mask has a bit set.
	 */
	@Bindable
	protected String text;

	protected ItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
