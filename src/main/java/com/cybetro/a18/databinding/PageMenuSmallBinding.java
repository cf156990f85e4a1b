/*
 * Exposes the image and title views of a second data-bound layout; a generated subclass locates
 * both views and hands them to this constructor, which keeps them after the ViewDataBinding setup.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PageMenuSmallBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView imageview;

	@NonNull
	public final android.widget.TextView titleview;

	protected PageMenuSmallBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageview, android.widget.TextView titleview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageview = imageview;
		this.titleview = titleview;
	}
}
