/*
 * Holds the splash layout's progressBar view in a public final field, assigned once when a
 * subclass constructor passes it in with the ViewDataBinding arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View progressBar;

	protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View progressBar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.progressBar = progressBar;
	}
}
