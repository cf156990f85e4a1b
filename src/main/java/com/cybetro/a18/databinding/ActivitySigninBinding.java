/*
 * Exposes the sign-in screen's two button views, btnGoogle and btnVk, as plain View fields that a
 * subclass assigns once through the constructor.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySigninBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View btnGoogle;

	@NonNull
	public final android.view.View btnVk;

	protected ActivitySigninBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View btnGoogle, android.view.View btnVk) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnGoogle = btnGoogle;
		this.btnVk = btnVk;
	}
}
