/*
 * Exposes the category item layout's imageView and titleview as public final fields, each assigned
 * once by a subclass constructor together with the ViewDataBinding arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCategoryBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView imageView;

	@NonNull
	public final android.widget.TextView titleview;

	protected ItemCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView, android.widget.TextView titleview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageView = imageView;
		this.titleview = titleview;
	}
}
