/*
 * Buttons of the call-staff page, read through requireView, so they work only while the fragment
 * has a view; the call-staff test taps them by these ids and checks which destination each one
 * sends.
 */
package kotlinx.android.synthetic.main.page_call_waiter

import androidx.fragment.app.Fragment
import com.cybetro.a18.R
import com.google.android.material.button.MaterialButton

val Fragment.btCheckout: MaterialButton get() = requireView().findViewById(R.id.btCheckout)
val Fragment.btnCallHookah: MaterialButton get() = requireView().findViewById(R.id.btnCallHookah)
val Fragment.btnCallManager: MaterialButton get() = requireView().findViewById(R.id.btnCallManager)
val Fragment.btnCallWaiter: MaterialButton get() = requireView().findViewById(R.id.btnCallWaiter)
val Fragment.btnDialog: MaterialButton get() = requireView().findViewById(R.id.btnDialog)
