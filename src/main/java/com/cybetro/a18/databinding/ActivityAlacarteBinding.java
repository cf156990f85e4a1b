/*
 * Declares the view binding type for a screen with a collapsing app bar, a searchable dish list,
 * and waiter-call and cart buttons. Its constructor takes the binding component, the root, the
 * local field count and the screen's views. ActivityAlacarteBindingImpl finds those views in the
 * layout and passes them in.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityAlacarteBinding extends ViewDataBinding {

	protected ActivityAlacarteBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, com.google.android.material.floatingactionbutton.FloatingActionButton btnCallWaiter, com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton buttonAction, com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton buttonCart, android.widget.FrameLayout callwaiterContainer, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, androidx.recyclerview.widget.RecyclerView dishesList, android.widget.FrameLayout headerBlock, android.widget.ImageView headerImageview, android.widget.ProgressBar progressCallWaiter, com.ferfalk.simplesearchview.SimpleSearchView searchView, androidx.appcompat.widget.Toolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
