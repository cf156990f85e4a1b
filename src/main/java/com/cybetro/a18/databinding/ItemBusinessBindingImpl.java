/*
 * Binds the business item card to its seven id'd views. The public constructor collects them with
 * ViewDataBinding.mapBindings, which puts each view whose id appears in the static table into the
 * matching slot of an array. The private constructor casts slots 1 to 7 into the superclass fields
 * and keeps slot 0 as the root. With no variables or expressions, rebinding only clears a dirty
 * flag.
 */
package com.cybetro.a18.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cybetro.a18.R;

public class ItemBusinessBindingImpl extends ItemBusinessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 holds the root card, so a new id needs the next free
        // slot and a larger count in the constructor.
        sViewsWithIds.put(R.id.btnEmail, 1);
        sViewsWithIds.put(R.id.btnFavorite, 2);
        sViewsWithIds.put(R.id.btnPhone, 3);
        sViewsWithIds.put(R.id.chipGroup, 4);
        sViewsWithIds.put(R.id.locationTextview, 5);
        sViewsWithIds.put(R.id.logoImageView, 6);
        sViewsWithIds.put(R.id.textview, 7);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public ItemBusinessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBusinessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes the view under that id has the stated type, and a view of another type
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.chip.ChipGroup) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the queued first pass sees a complete binding.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings first clears the flag.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no id is set.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Always false, because the local field count passed to the superclass is 0.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
