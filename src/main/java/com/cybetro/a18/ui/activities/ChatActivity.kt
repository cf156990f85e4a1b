package com.cybetro.a18.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import com.cybetro.a18.R
import com.cybetro.a18.exceptions.DeniedAnonimousException
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.ui.utils.setVisible

class ChatActivity : AbsChatActivity() {

    override fun onOrderError(e: Throwable?) {
        // Anonymous users get a dialog they cannot dismiss, offering sign-in or leaving the
        // screen.
        if (e is DeniedAnonimousException) {
            showAlert(
                title = R.string.label_attention,
                message = R.string.label_messages_restrict_anonims,
                cancelButtonId = R.string.label_close,
                yesButtonId = R.string.label_signin,
                onYes = { SigninActivity.start(this) },
                onCancel = { finish() },
                cancelable = false
            )
        } else {
            // The input is shown again before the base class handles any other error.
            findViewById<AppCompatEditText>(R.id.inputMessage).setVisible(true)
            super.onOrderError(e)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            720 -> {
                // History reloads only on RESULT_OK. The base class is still called for every
                // request code.
                if (resultCode == Activity.RESULT_OK) loadChatHistory()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
