/*
 * Holds typed references to the flash button, scanner view and view flipper of the scan screen; a
 * subclass supplies them once through the constructor.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityScanQrBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView btnFlash;

	@NonNull
	public final com.budiyev.android.codescanner.CodeScannerView scannerView;

	@NonNull
	public final android.widget.ViewFlipper viewflipper;

	/**
	 * Assigns each final field exactly once; the subclass casts and passes the views in this
	 * parameter order.
	 */
	protected ActivityScanQrBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView btnFlash, com.budiyev.android.codescanner.CodeScannerView scannerView, android.widget.ViewFlipper viewflipper) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnFlash = btnFlash;
		this.scannerView = scannerView;
		this.viewflipper = viewflipper;
	}
}
