/*
 * Declares the view binding type for a cart screen with a refreshable list, a total label, a
 * divider and a checkout button. ActivityCartBindingImpl fills in these views.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityCartBinding extends ViewDataBinding {

	protected ActivityCartBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton buttonCheckout, android.view.View divider, androidx.recyclerview.widget.RecyclerView recyclerview, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipelayout, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView totalTextview) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
