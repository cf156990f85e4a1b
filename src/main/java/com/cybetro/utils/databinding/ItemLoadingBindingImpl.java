package com.cybetro.utils.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemLoadingBindingImpl extends ItemLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 matches the single bindings entry read below, at index 0.
        this(bindingComponent, root, ViewDataBinding.t0(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        A0(root);
        l0();
    }

    /**
     * Starts at -1, so h0 stays true until the first I() clears it.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean h0() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void l0() {
        synchronized(this) {
            // Only bit 0 is used; I() never tests it and just clears it.
            dirtyFlags = 0x1L;
        }
        z0();
    }

    @Override
    protected void I() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean u0(int localFieldId, Object variable, int variableId) {
        // Always returns false because the constructor registers 0 local fields.
        return false;
    }
}
