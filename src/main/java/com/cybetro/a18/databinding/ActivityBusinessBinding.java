/*
 * Declares the view binding type for a screen with a toolbar, a search view, two recycler lists,
 * and waiter-call and cart buttons. ActivityBusinessBindingImpl locates these views in the layout
 * and passes them to the constructor.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityBusinessBinding extends ViewDataBinding {

	protected ActivityBusinessBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.floatingactionbutton.FloatingActionButton btnCallWaiter, com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton buttonAction, com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton buttonCart, android.widget.FrameLayout callwaiterContainer, android.widget.ProgressBar progressCallWaiter, androidx.recyclerview.widget.RecyclerView searchListview, com.ferfalk.simplesearchview.SimpleSearchView searchView, androidx.appcompat.widget.Toolbar toolbar, androidx.recyclerview.widget.RecyclerView viewpager) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
