/*
 * Profile page lookups: sign-in and sign-out buttons and a text view for the version, each found
 * through requireView when read.
 */
package kotlinx.android.synthetic.main.profile_page

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cybetro.a18.R
import com.google.android.material.button.MaterialButton

val Fragment.btnSignin: MaterialButton get() = requireView().findViewById(R.id.btnSignin)
val Fragment.btnSignout: MaterialButton get() = requireView().findViewById(R.id.btnSignout)
val Fragment.versionView: TextView get() = requireView().findViewById(R.id.versionView)
