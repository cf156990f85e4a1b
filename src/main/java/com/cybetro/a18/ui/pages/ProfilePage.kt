/*
 * Shows a profile bottom sheet that offers sign-in to an anonymous session, sign-out with a
 * confirmation to a signed-in one, and a version label. Sign-out goes through the MainViewModel
 * scoped to the activity, and the sheet closes once that call is made.
 */
package com.cybetro.a18.ui.pages

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.ui.activities.SigninActivity
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.a18.viewmodels.MainViewModel
import com.cybetro.utils.BaseActivity
import com.cybetro.utils.extensions.visible
import kotlinx.android.synthetic.main.profile_page.*

class ProfilePage : AbsCuteBottomSheetDialog(R.layout.profile_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sessionManager = SessionManager.getInstance()
        // A missing session counts as not anonymous, so the sign-in button stays hidden; sign-out
        // is shown only for a signed-in session.
        val isAnonymous = sessionManager.session?.isAnonimous == true

        btnSignout.visible(sessionManager.session?.isAnonimous == false)

        btnSignin.visible(isAnonymous)
        // The sign-in screen is started first, and only then does the sheet close.
        btnSignin.setOnClickListener {
            SigninActivity.start(activity)
            dismissAllowingStateLoss()
        }

        btnSignout.setOnClickListener {
            // The sheet closes only on the positive answer; choosing no leaves it open.
            activity.showAlert(
                messageRes = R.string.label_sign_out_confirm,
                positiveRes = R.string.label_yes,
                negativeRes = R.string.label_no,
                onPositive = {
                    viewModel.signout()
                    dismissAllowingStateLoss()
                }
            )
        }

        // The format string receives the app name first and then a fixed version string, in that
        // order.
        versionView.text = getString(R.string.label_version).format(
            getString(R.string.app_name),
            "1.3.3.619"
        )
    }

    // The activity scope means the sign-out reaches the host's shared model. activity!! is
    // resolved lazily, at the first confirmed sign-out.
    private val viewModel by lazy { ViewModelProvider(activity!!).get(MainViewModel::class.java) }

    companion object {
        fun show(activity: BaseActivity) {
            activity.showFragmentDialog("ProfilePage", ProfilePage())
            // The event is logged after the sheet has been handed to the fragment manager.
            LogEvent.logEvent("open profile settings")
        }
    }
}
