/*
 * Lookups for the main screen: the lists of businesses and categories, filter chips, header,
 * progress, pull-to-refresh and a scan button. Each getter calls findViewById on every read, so
 * the views are never cached.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.a18.R
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

val Activity.btnScanCode: ExtendedFloatingActionButton get() = findViewById(R.id.btnScanCode)
val Activity.businessList: RecyclerView get() = findViewById(R.id.businessList)
val Activity.businessListTitle: TextView get() = findViewById(R.id.businessListTitle)
val Activity.categoryFilters: ChipGroup get() = findViewById(R.id.categoryFilters)
val Activity.categoryList: RecyclerView get() = findViewById(R.id.categoryList)
val Activity.headerAvatarView: ImageView get() = findViewById(R.id.headerAvatarView)
val Activity.headerTextView: TextView get() = findViewById(R.id.headerTextView)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
/**
 * Here searchView is a plain EditText, unlike the SimpleSearchView on the business screen, so code
 * must import the package that matches its layout.
 */
val Activity.searchView: EditText get() = findViewById(R.id.searchView)
val Activity.swipelayout: SwipeRefreshLayout get() = findViewById(R.id.swipelayout)
