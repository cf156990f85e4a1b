/*
 * Lookups for the chat screen, re-run on each read; toolbar shares its name with the business
 * screen's property, so the imported package decides which one a file uses.
 */
package kotlinx.android.synthetic.main.activity_chat

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val Activity.inputMessage: TextInputEditText get() = findViewById(R.id.inputMessage)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.textInputLayout: TextInputLayout get() = findViewById(R.id.textInputLayout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
