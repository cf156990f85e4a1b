/*
 * Close button and picture pager of the full-screen photo page; unlike the business screen's
 * viewpager, this one really is a ViewPager2.
 */
package kotlinx.android.synthetic.main.page_slideshow

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.a18.R

val Fragment.btnClose: ImageView get() = requireView().findViewById(R.id.btnClose)
val Fragment.viewpager: ViewPager2 get() = requireView().findViewById(R.id.viewpager)
