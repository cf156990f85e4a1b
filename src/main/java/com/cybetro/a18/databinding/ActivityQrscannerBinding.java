/*
 * Holds the scanner screen's single view reference, of the scanner library's view type, set once
 * by a subclass through the constructor and never reassigned.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityQrscannerBinding extends ViewDataBinding {
	@NonNull
	public final com.budiyev.android.codescanner.CodeScannerView scannerView;

	protected ActivityQrscannerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.budiyev.android.codescanner.CodeScannerView scannerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.scannerView = scannerView;
	}
}
