/*
 * Binds each cart line to a row that shows its name, its status, a price line and a rounded image.
 * The remove button appears only for open order items. Tapping it disables the button and hands
 * the order item to onRemoveItem, which must be assigned before use. Tapping the row opens a dish
 * dialog, which needs the row's context to be a BaseActivity.
 */
package com.cybetro.a18.ui.adapters

import android.annotation.SuppressLint
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cybetro.a18.GlideApp
import com.cybetro.a18.R
import com.cybetro.a18.data.models.OrderItem
import com.cybetro.a18.databinding.ItemCartBinding
import com.cybetro.a18.ui.pages.CartDishDialog
import com.cybetro.a18.ui.utils.Utils
import com.cybetro.a18.ui.utils.setViewEnabled
import com.cybetro.a18.viewmodels.CartItem
import com.cybetro.utils.BaseActivity
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.extensions.setVisible

class CartAdapter : CoreBindAdapter<CartItem>() {
    private val emptyLayoutRes = R.layout.item_empty_cart
    override fun getEmptyLayout() = emptyLayoutRes
    @SuppressLint("SetTextI18n")
    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemCartBinding){
            val item = items[position]
            // Line total is unit price times quantity, for example 2.5 × 3 = 7.5, shown as "3 x "
            // + formatted 2.5 + " = " + formatted 7.5.
            val totalPrice = item.dish.price * item.quantity
            // Rows are reused, so a button disabled by an earlier tap is re-enabled here before it
            // is shown again.
            binding.btnRemove.setViewEnabled(true)
            binding.titleview.text = item.dish.name
            binding.statusChip.setText(item.orderItem.statusResId())
            binding.priceview.text = "${item.quantity} x ${Utils.format(item.dish.price)} = ${Utils.format(totalPrice)}"
            binding.btnRemove.setVisible(item.orderItem.isOpen())
            binding.btnRemove.setOnClickListener {
                // Disabled first so repeated taps cannot remove the same item twice. It stays
                // disabled until the row is bound again.
                binding.btnRemove.setViewEnabled(false)
                onRemoveItem(item.orderItem)
            }

            binding.rootLayout.setOnClickListener {
                // Throws a ClassCastException if the context is not a BaseActivity.
                CartDishDialog.show(binding.root.context as BaseActivity, item.dish)
            }

            GlideApp.with(binding.imageView)
                .load(item.dish.medium())
                .transform(CenterCrop(), RoundedCorners(16))
                .into(binding.imageView)
        }
    }

    override fun getItemLayout(viewType: Int) = R.layout.item_cart
    lateinit var onRemoveItem: (OrderItem) -> Unit
}
