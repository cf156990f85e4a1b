/*
 * Finds the splash screen's progress bar by id on each read.
 */
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ProgressBar
import com.cybetro.a18.R

val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
