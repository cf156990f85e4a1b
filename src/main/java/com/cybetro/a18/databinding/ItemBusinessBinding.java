/*
 * Exposes the business item layout's seven id'd views as public final fields that callers read
 * directly: the ImageViews btnEmail, btnFavorite and btnPhone, a ChipGroup, the TextView
 * locationTextview, the ImageView logoImageView and the TextView textview. A subclass constructor
 * supplies every view once, and the fields cannot change afterwards.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBusinessBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView btnEmail;

	@NonNull
	public final android.widget.ImageView btnFavorite;

	@NonNull
	public final android.widget.ImageView btnPhone;

	@NonNull
	public final com.google.android.material.chip.ChipGroup chipGroup;

	@NonNull
	public final android.widget.TextView locationTextview;

	@NonNull
	public final android.widget.ImageView logoImageView;

	@NonNull
	public final android.widget.TextView textview;

	/**
	 * Parameters arrive in the same order as the subclass's bindings[1] to bindings[7] casts, so
	 * reordering only one side would swap views between fields.
	 */
	protected ItemBusinessBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView btnEmail, android.widget.ImageView btnFavorite, android.widget.ImageView btnPhone, com.google.android.material.chip.ChipGroup chipGroup, android.widget.TextView locationTextview, android.widget.ImageView logoImageView, android.widget.TextView textview) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnEmail = btnEmail;
		this.btnFavorite = btnFavorite;
		this.btnPhone = btnPhone;
		this.chipGroup = chipGroup;
		this.locationTextview = locationTextview;
		this.logoImageView = logoImageView;
		this.textview = textview;
	}
}
