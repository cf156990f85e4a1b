/*
 * Lookups for the business screen's views. Each getter runs findViewById on every read, so nothing
 * is cached and the lookup always reflects the current content view. A view whose id is absent
 * from that layout gets no fallback here.
 */
package kotlinx.android.synthetic.main.activity_business

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.R
import com.ferfalk.simplesearchview.SimpleSearchView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

val Activity.btnCallWaiter: FloatingActionButton get() = findViewById(R.id.btnCallWaiter)
val Activity.buttonAction: ExtendedFloatingActionButton get() = findViewById(R.id.buttonAction)
val Activity.buttonCart: ExtendedFloatingActionButton get() = findViewById(R.id.buttonCart)
val Activity.callwaiterContainer: FrameLayout get() = findViewById(R.id.callwaiterContainer)
val Activity.searchListview: RecyclerView get() = findViewById(R.id.searchListview)
val Activity.searchView: SimpleSearchView get() = findViewById(R.id.searchView)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * This viewpager id is read as a RecyclerView; the business test treats it as a grid of menus
 * whose item 1 opens a menu.
 */
val Activity.viewpager: RecyclerView get() = findViewById(R.id.viewpager)
