/*
 * Declares the typed view fields of the main screen's binding. A subclass locates the views and
 * passes them in, and the final fields never change afterwards. Several fields are declared as
 * plain View or ViewGroup, so callers get only those types' methods unless they cast.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
	@NonNull
	public final android.view.View btnScanCode;

	@NonNull
	public final androidx.recyclerview.widget.RecyclerView businessList;

	@NonNull
	public final android.view.View businessListTitle;

	@NonNull
	public final android.view.ViewGroup categoryFilters;

	@NonNull
	public final androidx.recyclerview.widget.RecyclerView categoryList;

	@NonNull
	public final android.widget.ImageView headerAvatarView;

	@NonNull
	public final android.widget.TextView headerTextView;

	@NonNull
	public final android.view.View progressBar;

	@NonNull
	public final android.widget.EditText searchView;

	@NonNull
	public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipelayout;

	/**
	 * The parameter order must match the argument order of the subclass's super call. Swapping two
	 * parameters of the same type, such as businessList and categoryList, would still compile but
	 * would store the wrong views.
	 */
	protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View btnScanCode, androidx.recyclerview.widget.RecyclerView businessList, android.view.View businessListTitle, android.view.ViewGroup categoryFilters, androidx.recyclerview.widget.RecyclerView categoryList, android.widget.ImageView headerAvatarView, android.widget.TextView headerTextView, android.view.View progressBar, android.widget.EditText searchView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipelayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnScanCode = btnScanCode;
		this.businessList = businessList;
		this.businessListTitle = businessListTitle;
		this.categoryFilters = categoryFilters;
		this.categoryList = categoryList;
		this.headerAvatarView = headerAvatarView;
		this.headerTextView = headerTextView;
		this.progressBar = progressBar;
		this.searchView = searchView;
		this.swipelayout = swipelayout;
	}
}
