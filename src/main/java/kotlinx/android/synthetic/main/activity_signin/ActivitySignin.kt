/*
 * Returns the sign-in screen's two provider buttons, found by id on every read.
 */
package kotlinx.android.synthetic.main.activity_signin

import android.app.Activity
import com.cybetro.a18.R
import com.google.android.material.button.MaterialButton

val Activity.btnGoogle: MaterialButton get() = findViewById(R.id.btnGoogle)
val Activity.btnVk: MaterialButton get() = findViewById(R.id.btnVk)
