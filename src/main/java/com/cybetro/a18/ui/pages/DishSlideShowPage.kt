/*
 * Shows a dish's gallery full screen in a pager, over a transparent window. The dish is looked up
 * by the uid from the arguments, and onViewCreated attaches the adapter. onStart, which comes
 * later, then fills it with the gallery or closes the page when the gallery is empty. Each slide
 * loads the raw image through Glide, with the small image as its thumbnail.
 */
package com.cybetro.a18.ui.pages

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.cybetro.a18.GlideApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.Media
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.databinding.ItemSlideshowBinding
import com.cybetro.a18.utils.put
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.utils.adapters.CoreBindAdapter
import kotlinx.android.synthetic.main.page_slideshow.*

class DishSlideShowPage: DialogFragment() {
    // The database lookup runs once, on first access in onStart, and its result is kept
    // afterwards.
    private val dish: Dish? by lazy { DbUtils.findDish(arguments?.getString("ARG_UID")) }
    private val adapter = object : CoreBindAdapter<Media>() {
        override fun getItemLayout(viewType: Int): Int = R.layout.item_slideshow

        override fun onBind(binding: ViewDataBinding, position: Int) {
            // A binding of any other type leaves the row unbound.
            val itemBinding = binding as? ItemSlideshowBinding ?: return
            val media = items[position]
            // The small image is loaded as a thumbnail request, so it is shown until the raw image
            // finishes loading.
            GlideApp.with(itemBinding.photoView).load(media.raw())
                .thumbnail(GlideApp.with(itemBinding.photoView).load(media.small()))
                .into(itemBinding.photoView)
        }
    }
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before onCreateDialog builds the dialog, so the full-screen
        // style takes effect.
        setStyle(
            STYLE_NORMAL,
            R.style.FullScreenDialogStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.page_slideshow, container, false)

    override fun onStart() {
        super.onStart()

        val gallery = dish?.gallery
        // an empty gallery has nothing to show
        if (gallery?.isEmpty() == true) {
            dismissAllowingStateLoss()
            return
        }
        adapter.insert(gallery ?: emptyList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btnClose.setOnClickListener { dismissAllowingStateLoss() }

        viewpager.adapter = adapter
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                // removing background
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
    }

    companion object {
        fun show(activity: Context, dish: Dish) {
            // The event is logged before the dialog is shown.
            LogEvent.logEvent("show dish pictures")
            val page = DishSlideShowPage().apply {
                put("ARG_UID", dish.uid)
            }

            activity.showFragmentDialog("DishSlideShowPage", page)
        }
    }
}
