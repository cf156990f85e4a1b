/*
 * Fragment lookups for the about page; requireView throws when read before the view exists or
 * after it is destroyed.
 */
package kotlinx.android.synthetic.main.page_about

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cybetro.a18.R

val Fragment.descriptionView: TextView get() = requireView().findViewById(R.id.descriptionView)
val Fragment.locationTextview: TextView get() = requireView().findViewById(R.id.locationTextview)
