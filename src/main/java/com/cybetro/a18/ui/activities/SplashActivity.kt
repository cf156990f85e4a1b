/*
 * Decides where the app goes at launch. onCreate asks SplashViewModel to check the session, and
 * each state it emits leads to an order restore, an order check or the main screen. When an order
 * is ready, an order with a business uid opens the business screen. Otherwise the screen reads a
 * Firebase dynamic link and passes its data to the view models. Most errors fall back to
 * MainActivity, and a duplicate-order error shows a dialog that offers a waiter call.
 */
package com.cybetro.a18.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.databinding.ActivitySplashBinding
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.rest.NoInternetConnection
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.viewmodels.SplashViewModel
import com.cybetro.utils.extensions.setVisible
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : ToolbarActivity<ActivitySplashBinding>(R.layout.activity_splash, true){

	private val viewModel by lazy {
		ViewModelProvider(this).get(SplashViewModel::class.java)
	}


	private fun restoreSession(){
		viewModel.navigateToActiveOrder()
	}

	// A null or unlisted state becomes a plain Throwable, so onOrderError opens the main screen.
	private fun handleState(state: SplashViewModel.State?){
		when(state){
			SplashViewModel.State.RESTORE_SESSION -> restoreSession()
			SplashViewModel.State.ACTIVE_ORDER -> orderViewModel.checkOrder()
			SplashViewModel.State.COMPLETE -> startMainActivity()
			else -> onOrderError(Throwable("onState: invalid action $state"))
		}
	}

	private fun startMainActivity(){
		startActivity(Intent(this@SplashActivity, MainActivity::class.java))
		// Finishing removes the splash from the back stack.
		finish()
	}

	private fun resolveDynamicLink(){
		FirebaseDynamicLinks.getInstance()
			.getDynamicLink(intent)
			.addOnSuccessListener {
				try{
					// A missing link is thrown here, so the catch below sends the user to the main
					// screen, as it does for any failure in parsing or handling.
					val deepLink = it.link ?: throw Exception("No installation links")

					// pass link data to the view models
					viewModel.pendingCredentials = orderViewModel.parseUri(deepLink)
					orderViewModel.handleDeeplink(deepLink)
				} catch (e: Exception){
					startMainActivity()
				}

			}
			.addOnFailureListener { startMainActivity() }
	}

	override fun setupObservers() {
		super.setupObservers()

		viewModel.error.observe(this, ::onOrderError)
		viewModel.progress.observe(this, { progressBar.setVisible(it) })
		viewModel.stateLiveData.observe(this, ::handleState)
	}

	// Only these two error types reach the base handler. A null or any other error opens the main
	// screen.
	override fun onOrderError(e: Throwable?) {
		when (e){
			null -> startMainActivity()
			is NoInternetConnection -> super.onOrderError(e)
			is OrderCreateException -> super.onOrderError(e)
			else -> startMainActivity()
		}
	}

	override fun onOrderReady(order: Order?) {
		super.onOrderReady(order)

		// With no order, business or uid, the screen falls back to the dynamic link instead.
		if(order?.business?.uid != null) { BusinessActivity.startBusiness(this@SplashActivity, order.business?.uid, true); finish() }
		else resolveDynamicLink()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		viewModel.checkSession()
	}

	override fun onOrderCreateError(throwable: OrderCreateException) {
		// The dialog cannot be cancelled, so the user must choose one of its two buttons.
		showAlert(messageRes = R.string.label_error_cant_create_order_409, positiveRes = R.string.label_call_waiter, neutralRes = android.R.string.ok,
			onPositive = {
				callViewModel.callWaiterOnDuplicateError(viewModel.pendingCredentials?.first, viewModel.pendingCredentials?.second)
				Handler().postDelayed({ startMainActivity() }, 1000)
			},
			onNeutral = {
				startMainActivity()
			},
			cancelable = false)
	}

}
