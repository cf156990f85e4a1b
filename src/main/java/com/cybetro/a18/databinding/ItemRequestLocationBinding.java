/*
 * Exposes grantPermissionButton, typed only as View, as a public final field that a subclass
 * constructor assigns once alongside the ViewDataBinding arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRequestLocationBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View grantPermissionButton;

	protected ItemRequestLocationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View grantPermissionButton) {
		super(_bindingComponent, _root, _localFieldCount);
		this.grantPermissionButton = grantPermissionButton;
	}
}
