/*
 * Lookups for the dish dialog: title, price, description, an add button and three block and text
 * pairs for calories, energy and weight. Each is found through requireView on every read, so it
 * works only while the dialog has a view.
 */
package kotlinx.android.synthetic.main.page_dish_info

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cybetro.a18.R
import com.google.android.material.button.MaterialButton

/**
 * The dish test expects this button to be shown and, once it is tapped, a toast and one pending
 * line in the current order.
 */
val Fragment.btnAddDish: MaterialButton get() = requireView().findViewById(R.id.btnAddDish)
val Fragment.calorieBlock: LinearLayout get() = requireView().findViewById(R.id.calorieBlock)
val Fragment.calorieTextview: TextView get() = requireView().findViewById(R.id.calorieTextview)
val Fragment.costview: TextView get() = requireView().findViewById(R.id.costview)
val Fragment.descriptionView: TextView get() = requireView().findViewById(R.id.descriptionView)
val Fragment.energyBlock: LinearLayout get() = requireView().findViewById(R.id.energyBlock)
val Fragment.energyTextview: TextView get() = requireView().findViewById(R.id.energyTextview)
val Fragment.titleview: TextView get() = requireView().findViewById(R.id.titleview)
val Fragment.weightBlock: LinearLayout get() = requireView().findViewById(R.id.weightBlock)
val Fragment.weightTextview: TextView get() = requireView().findViewById(R.id.weightTextview)
