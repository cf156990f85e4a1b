/*
 * Exposes the slideshow item's photoView ImageView as a public final field, assigned once by a
 * subclass constructor with the ViewDataBinding arguments.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSlideshowBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView photoView;

	protected ItemSlideshowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView photoView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.photoView = photoView;
	}
}
