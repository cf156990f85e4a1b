/*
 * Shows a full-screen dialog that collects a written review and a rating for an order's business
 * and passes them to ReviewViewModel. The companion show stores the business and order uids as
 * fragment arguments, and the lazy properties read them back and look the Business up through
 * DbUtils for the title and address. onCreate registers the view-model observers before any view
 * exists, so their handlers rely on requireView() once events arrive. A SENDING state locks the
 * submit button, SENT dismisses, and every dismissal sends the user to SplashActivity and finishes
 * the activity.
 */
package com.cybetro.a18.ui.pages

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.ui.activities.Router
import com.cybetro.a18.ui.activities.SplashActivity
import com.cybetro.a18.ui.utils.NaviUtils
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.a18.utils.put
import com.cybetro.a18.viewmodels.ReviewViewModel
import com.cybetro.utils.BaseActivity
import com.cybetro.utils.extensions.changeVisibility
import com.cybetro.utils.extensions.enable
import com.cybetro.utils.extensions.visible
import timber.log.Timber

class ReviewDialog : DialogFragment() {
    private val viewModel: ReviewViewModel by lazy {
        ViewModelProvider(this).get(ReviewViewModel::class.java)
    }
    /**
     * Read lazily from the arguments written by show; without those arguments both uids are null
     * and go to submit unchanged.
     */
    private val businessUid: String? by lazy { arguments?.getString("ARG_BUID") }
    private val orderUid: String? by lazy { arguments?.getString("ARG_ORDER") }
    /**
     * Resolved once, on first access; when it is null, onViewCreated leaves the title and location
     * views as inflated.
     */
    private val business: Business? by lazy {DbUtils.findBusiness(businessUid)}

    companion object {
        fun show(activity: BaseActivity, order: Order?) {
            Timber.d("ApiReview order=${order?.uid}")
            val business = order?.business
            // A null order also gives a null business here, so no dialog opens and the user is
            // routed to SplashActivity instead.
            when (business) {
                null -> Router(activity, SplashActivity::class.java, finishActivity = true).start()
                else -> {
                    val fragment = ReviewDialog().apply {
                        // These keys must match the ones read by the lazy uid properties.
                        this.put("ARG_BUID", business.uid)
                        this.put("ARG_ORDER", order.uid)
                    }
                    activity.showFragmentDialog("ReviewDialog", fragment)

                    LogEvent.logEvent("open business review")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Observers use the fragment itself as lifecycle owner, so they are registered once per
        // fragment instance rather than per view.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        business?.let { business ->
            val title = String.format(getString(R.string.label_review_title), business.name)
            view.findViewById<TextView>(R.id.titleview).text = title

            // An empty address hides the location row, so its navigation click cannot be reached.
            view.findViewById<TextView>(R.id.locationTextview).visible(business.address.isNotEmpty())
            view.findViewById<TextView>(R.id.locationTextview).text = business.address
            view.findViewById<TextView>(R.id.locationTextview).setOnClickListener {
                NaviUtils(activity!!).navigate(business.latitude, business.longitude, business.address)
            }
        }

        view.findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            val text = view.findViewById<AppCompatEditText>(R.id.input)
            val rating = view.findViewById<AppCompatRatingBar>(R.id.rating)
            // Sends the bar's progress value rather than its float rating; loading and success are
            // shown through renderState.
            viewModel.submit(text.text.toString(), rating.progress, businessUid, orderUid)
        }

        view.findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets the layout draw its own background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    // Adds the dialog through a plain transaction and ignores state-loss errors
    override fun show(manager: FragmentManager, tag: String?) {
        // When the commit throws, the dialog never appears, so onDismiss never runs and no routing
        // to SplashActivity happens.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether cancel, back press or a SENT state, so the user always
        // leaves for SplashActivity.
        Router(activity, SplashActivity::class.java, finishActivity = true).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.stateLiveData.observe(this, Observer { renderState(it) })

        viewModel.error.observe(this, Observer {
            Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()

            // On error the progress bar is hidden and submit re-enabled, undoing what SENDING set,
            // so the user can retry.
            requireView().findViewById<ProgressBar>(R.id.progress).changeVisibility(false, true)
            requireView().findViewById<MaterialButton>(R.id.btnSubmit).enable(true)
        })
    }

    /**
     * Null and any other states are ignored; only SENDING and SENT change the view.
     */
    private fun renderState(state: ReviewViewModel.State?) {
        when (state) {
            ReviewViewModel.State.SENDING -> {
                requireView().findViewById<MaterialButton>(R.id.btnSubmit).enable(false)
                requireView().findViewById<ProgressBar>(R.id.progress).visible(true)
            }
            ReviewViewModel.State.SENT -> {
                dismiss()
            }
            else -> {}
        }

    }
}
