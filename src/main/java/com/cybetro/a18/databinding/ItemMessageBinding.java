/*
 * Exposes the message item layout's LinearLayout container and TextView textview as public final
 * fields, assigned once when a subclass constructor passes them up with the ViewDataBinding
 * arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMessageBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.LinearLayout container;

	@NonNull
	public final android.widget.TextView textview;

	protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout container, android.widget.TextView textview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
		this.textview = textview;
	}
}
