/*
 * A chat screen that treats a denial for anonymous users differently from other order errors. That
 * denial shows a dialog that cannot be dismissed and offers sign-in or closing the screen. Any
 * other error shows the message input again and is passed to the base class.
 */
package com.cybetro.a18.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import com.cybetro.a18.R
import com.cybetro.a18.exceptions.DeniedAnonimousException
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.utils.extensions.setVisible

class ChatActivity : AbsChatActivity() {

    override fun onOrderError(e: Throwable?) {
        if (e is DeniedAnonimousException) {
            showAlert(
                titleRes = R.string.label_attention,
                messageRes = R.string.label_messages_restrict_anonims,
                negativeRes = R.string.label_close,
                positiveRes = R.string.label_signin,
                onPositive = { SigninActivity.start(this) },
                onNegative = { finish() },
                cancelable = false
            )
        } else {
            findViewById<AppCompatEditText>(R.id.inputMessage).setVisible(true)
            super.onOrderError(e)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            720 -> {
                // After request code 720 returns RESULT_OK, the chat history is reloaded; every
                // result still reaches super.
                if (resultCode == Activity.RESULT_OK) loadChatHistory()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
