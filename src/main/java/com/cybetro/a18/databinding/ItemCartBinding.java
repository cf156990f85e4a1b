/*
 * Exposes the cart item layout's six id'd views as public final fields set once by a subclass
 * constructor. btnRemove and rootLayout are typed only as View, while statusChip is a TextView.
 * rootLayout is a child view, not the binding's own root.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCartBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View btnRemove;

	@NonNull
	public final android.widget.ImageView imageView;

	@NonNull
	public final android.widget.TextView priceview;

	@NonNull
	public final android.view.View rootLayout;

	@NonNull
	public final android.widget.TextView statusChip;

	@NonNull
	public final android.widget.TextView titleview;

	/**
	 * The argument order must match the slot order the subclass casts from.
	 */
	protected ItemCartBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View btnRemove, android.widget.ImageView imageView, android.widget.TextView priceview, android.view.View rootLayout, android.widget.TextView statusChip, android.widget.TextView titleview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnRemove = btnRemove;
		this.imageView = imageView;
		this.priceview = priceview;
		this.rootLayout = rootLayout;
		this.statusChip = statusChip;
		this.titleview = titleview;
	}
}
