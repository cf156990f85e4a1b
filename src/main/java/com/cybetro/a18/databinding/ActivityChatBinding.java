/*
 * Declares the view binding type for a chat screen with an app bar, a message list and a text
 * input inside a TextInputLayout, and takes these views through its constructor.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityChatBinding extends ViewDataBinding {

	protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, androidx.appcompat.widget.AppCompatEditText inputMessage, androidx.recyclerview.widget.RecyclerView recyclerview, com.google.android.material.textfield.TextInputLayout textInputLayout, androidx.appcompat.widget.Toolbar toolbar) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
