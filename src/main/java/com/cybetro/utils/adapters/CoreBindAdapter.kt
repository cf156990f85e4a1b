/*
 * Adapter base that keeps a mutable item list and adds two extra rows, an empty row and a trailing
 * loading row, each with a negative view type. getItemCount and getItemViewType derive rows from
 * the items together with isLoading and isEmptyEnabled, and must agree on which position is which
 * row. Binding the last item row fires the load-more callback once per list size; startLoading
 * shows the loading row, insert removes it, and reset starts over.
 */
package com.cybetro.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.utils.R
import com.cybetro.utils.databinding.ItemEmptyBinding

/**
 * Data-binding adapter: every row is inflated with DataBindingUtil; onBind gets the rows whose
 * layout has a binding class. An empty list shows one empty row (when enabled); while loading, a
 * loading row follows the items. Subclasses bind their own rows, and their own empty layout.
 */
abstract class CoreBindAdapter<T> : RecyclerView.Adapter<CoreBindAdapter.BindViewHolder>() {
    /**
     * Public and mutable; direct changes to it show only after a notify call such as refresh.
     */
    val items: MutableList<T> = mutableListOf()

    private var loading = false
    /**
     * Never invoked by the adapter until setLoadMoreCallback supplies one.
     */
    private var loadMoreCallback: (() -> Unit)? = null
    // the list size the load-more callback last ran for, so one list asks only once
    private var loadMoreSize = -1

    @LayoutRes
    abstract fun getItemLayout(viewType: Int): Int

    open fun onBind(binding: ViewDataBinding, position: Int) {}

    @LayoutRes
    open fun getEmptyLayout(): Int = R.layout.item_empty
    open fun isEmptyEnabled() = true
    open fun isLoading() = loading

    override fun getItemCount(): Int = when {
        // The loading row is counted even for an empty list, so loading hides the empty row: 0
        // items while loading give 1 row, the loading one.
        isLoading() -> items.size + 1
        items.isEmpty() && isEmptyEnabled() -> 1
        else -> items.size
    }

    /**
     * With 3 items while loading, positions 0 to 2 get type 0 and position 3 gets
     * VIEW_TYPE_LOADING; item rows always have type 0, which is what getItemLayout receives.
     */
    override fun getItemViewType(position: Int): Int = when {
        isLoading() && position == items.size -> VIEW_TYPE_LOADING
        // Reached only when not loading, where the empty row is the only position.
        items.isEmpty() && isEmptyEnabled() -> VIEW_TYPE_EMPTY
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindViewHolder {
        val layout = when (viewType) {
            // The loading layout is fixed; subclasses can override only the empty and item
            // layouts.
            VIEW_TYPE_LOADING -> R.layout.item_loading
            VIEW_TYPE_EMPTY -> getEmptyLayout()
            else -> getItemLayout(viewType)
        }
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding? = DataBindingUtil.inflate(inflater, layout, parent, false)
        // a layout without a binding class is shown as it is, and never reaches onBind
        return BindViewHolder(binding, binding?.root ?: inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
        // A holder without a binding gets neither onBind nor executePendingBindings.
        val binding = holder.binding ?: return
        when (holder.itemViewType) {
            // The loading row has nothing to bind, and it skips executePendingBindings too.
            VIEW_TYPE_LOADING -> return
            // the default empty row has nothing of the subclass to bind
            VIEW_TYPE_EMPTY -> if (binding !is ItemEmptyBinding) onBind(binding, position)
            else -> {
                onBind(binding, position)
                // With 20 items, binding position 19 sets loadMoreSize to 20 and invokes the
                // callback; binding 19 again does nothing until the size changes, and setting the
                // size first keeps a nested bind from firing twice.
                if (position == items.size - 1 && loadMoreSize != items.size) {
                    loadMoreSize = items.size
                    loadMoreCallback?.invoke()
                }
            }
        }
        // Applies the bindings now rather than on the next frame, so the row is measured with its
        // data.
        binding.executePendingBindings()
    }

    fun setLoadMoreCallback(callback: () -> Unit) {
        loadMoreCallback = callback
    }

    /**
     * Only shows the loading row; fetching is left to the caller, and loading ends through insert
     * or reset.
     */
    fun startLoading() {
        loading = true
        notifyDataSetChanged()
    }

    /**
     * Keeps loading and loadMoreSize as they were, unlike reset; after clearing 20 items and
     * inserting 20 new ones, binding position 19 does not call load-more again.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends the list and ends loading.
     */
    fun insert(list: List<T>) {
        items.addAll(list)
        loading = false
        notifyDataSetChanged()
    }

    /**
     * Back to the state of a new adapter: no items, not loading; then the load-more callback is
     * asked for the list from its start.
     */
    fun reset() {
        items.clear()
        loading = false
        loadMoreSize = -1
        notifyDataSetChanged()
        // Invoked after the notify, with loadMoreSize back at -1 so the next last-row bind can
        // fire again.
        loadMoreCallback?.invoke()
    }

    /**
     * Rebinds every row.
     */
    fun refresh() = notifyDataSetChanged()

    /**
     * binding is null for rows inflated without a binding class, and view is then the plainly
     * inflated layout.
     */
    class BindViewHolder(val binding: ViewDataBinding?, view: View) : RecyclerView.ViewHolder(view)

    companion object {
        // negative, so they never meet a subclass's own view types
        const val VIEW_TYPE_EMPTY = -1001
        const val VIEW_TYPE_LOADING = -1002
    }
}
