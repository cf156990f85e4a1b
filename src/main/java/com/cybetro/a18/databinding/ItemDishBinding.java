/*
 * Exposes the dish card's six id'd views as public final fields that a subclass constructor sets
 * once. The two buttons are typed only as View, so callers need a cast for anything specific to a
 * view type.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDishBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View btnAddDish;

	@NonNull
	public final android.view.View btnOpen;

	@NonNull
	public final android.widget.TextView costview;

	@NonNull
	public final android.widget.ImageView imageView;

	@NonNull
	public final android.widget.TextView subtitleview;

	@NonNull
	public final android.widget.TextView titleview;

	/**
	 * The order of the view parameters matches the slots the subclass reads, 1 through 6.
	 */
	protected ItemDishBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View btnAddDish, android.view.View btnOpen, android.widget.TextView costview, android.widget.ImageView imageView, android.widget.TextView subtitleview, android.widget.TextView titleview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnAddDish = btnAddDish;
		this.btnOpen = btnOpen;
		this.costview = costview;
		this.imageView = imageView;
		this.subtitleview = subtitleview;
		this.titleview = titleview;
	}
}
