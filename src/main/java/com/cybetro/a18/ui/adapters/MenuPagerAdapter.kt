/*
 * Binds Alacarte menus into list rows. The row layout, card or small, is chosen once from a stored
 * preference when the adapter is built. onBind takes the root of whichever binding was inflated
 * and hands it to bindMenu. bindMenu fills the title and image by view id and sets a click that
 * logs the event and opens the menu screen.
 */
package com.cybetro.a18.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.cybetro.a18.GlideApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.Preferences
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Media
import com.cybetro.a18.databinding.PageMenuBinding
import com.cybetro.a18.databinding.PageMenuSmallBinding
import com.cybetro.a18.ui.activities.AlacarteActivity
import com.cybetro.utils.adapters.CoreBindAdapter

class MenuPagerAdapter(
    type: Type = Type.GRID
) : CoreBindAdapter<Alacarte>() {
    enum class Type {
        CARD, GRID
    }
    private var layoutType = type

    init {
        // the stored layout preference overrides the constructor argument
        val name = Preferences.prefs.getString("alacarte_layout", Type.GRID.name)
        // If getString returns null, the layout also falls back to GRID.
        layoutType = Type.valueOf(name ?: Type.GRID.name)
    }

    override fun getItemLayout(viewType: Int) =
        if (layoutType == Type.CARD) R.layout.page_menu else R.layout.page_menu_small

    override fun onBind(binding: ViewDataBinding, position: Int) {
        val data = items[position]
        // Either binding type is accepted because getItemLayout may inflate either layout; if
        // neither matches, v is null and the row is left unbound.
        val v = (binding as? PageMenuBinding)?.root ?: (binding as? PageMenuSmallBinding)?.root

        v?.apply {
            bindMenu(this, data)
        }
    }

    fun bindMenu(root: View, menu: Alacarte) {
        // Views are found by id rather than through the binding so one method serves both layouts,
        // which must both define titleview and imageview.
        val titleView: TextView = root.findViewById(R.id.titleview)
        val imageView: ImageView = root.findViewById(R.id.imageview)

        titleView.text = menu.name

        // The thumbnail-size picture loads alongside the full one and shows until the full image
        // arrives; the placeholder covers the time before either is ready.
        GlideApp.with(root.context)
                .load(menu.picture())
                .placeholder(R.drawable.ic_launcher_foreground)
                .thumbnail(GlideApp.with(root.context).load(menu.picture(Media.Size.THUMB)) )
                .into(imageView)

        root.setOnClickListener {
            LogEvent.logEvent("open menu", mapOf("menu" to menu.name.orEmpty()))
            AlacarteActivity.start(root.context, menu)
        }
    }
}
