/*
 * Shows VK and Google sign-in buttons and closes with RESULT_OK once a session appears. A click
 * only tells SigninViewModel which provider was chosen, and the view model answers through
 * actionLiveData. The activity then starts that provider's login flow. The login result comes back
 * in onActivityResult and is passed to the view model. When sessionLiveData emits, the screen
 * finishes.
 */
package com.cybetro.a18.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import com.cybetro.a18.R
import com.cybetro.a18.databinding.ActivitySigninBinding
import com.cybetro.a18.viewmodels.SigninViewModel
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKScope
import kotlinx.android.synthetic.main.activity_signin.*

internal const val RC_SIGN_IN = 102

class SigninActivity : ToolbarActivity<ActivitySigninBinding>(R.layout.activity_signin, false){

	private val viewModel by lazy {
		ViewModelProvider(this).get(SigninViewModel::class.java)
	}

	/**
	 * Reports success to the activity that started this one for a result, then finishes with any
	 * exit transition.
	 */
	private fun finishWithResult() {
		setResult(Activity.RESULT_OK)
		finishAfterTransition()
	}

	private fun handleAction(action: SigninViewModel.Action){
		when(action){
			SigninViewModel.Action.SIGNIN_VK -> {
				VK.login(this, arrayListOf(VKScope.STATUS, VKScope.EMAIL))
			}

			SigninViewModel.Action.SIGNIN_GOOGLE -> {
				viewModel.startGoogleSignIn(this, RC_SIGN_IN)
			}
		}
	}

	override fun setupObservers() {
		super.setupObservers()

		viewModel.actionLiveData.observe(this, ::handleAction)
		// Any emission finishes the screen, and its value is ignored.
		viewModel.sessionLiveData.observe(this, { finishWithResult() })
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when(requestCode){
			// Google results go to the view model whatever their resultCode is.
			RC_SIGN_IN -> {
				viewModel.onGoogleSignedIn(data)
			}

			else -> {
				// Any other request code is offered to the view model as a possible VK login
				// result. The base class handles it only when the view model returns false.
				if(!viewModel.handleVkActivityResult(requestCode, resultCode, data))
					super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		btnVk.setOnClickListener { viewModel.signInWithVk() }
		btnGoogle.setOnClickListener { viewModel.signInWithGoogle() }
	}


	companion object {
		/**
		 * Does nothing when context is null. Uses request code 720 when the caller gives none.
		 */
		fun start(context: Any?, requestCode: Int = 720){
			context?.let {
				Router(it, SigninActivity::class.java, requestCode = requestCode)
					.start()
			}
		}
	}
}
