/*
 * Exposes the empty-menu layout's errorTextView as a public final field, assigned once by a
 * subclass constructor alongside the ViewDataBinding arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemNoDishesInMenuBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.TextView errorTextView;

	protected ItemNoDishesInMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView errorTextView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.errorTextView = errorTextView;
	}
}
