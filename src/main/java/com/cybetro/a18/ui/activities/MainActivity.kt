/*
 * Shows a dashboard with a snapping horizontal list of categories, a paged list of businesses,
 * chips for the active category filters and a header with the current session's user. Data flows
 * one way from MainViewModel's LiveData, through the observers in setupObservers, into the show
 * methods that refill the adapters and views. User actions such as tapping a category, closing a
 * chip, scrolling for more, swiping to refresh or coming back from settings call back into the
 * view model. Location permission gates loading: without it the business adapter shows a request
 * row instead of a refresh. The swipe spinner is started on create and on retries, and stopped
 * when businesses arrive or an error is handled.
 */
package com.cybetro.a18.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.chip.Chip
import com.cybetro.a18.GlideApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.data.models.Session
import com.cybetro.a18.databinding.ActivityMainBinding
import com.cybetro.a18.repository.LocationRepository
import com.cybetro.a18.ui.adapters.BusinessAdapter
import com.cybetro.a18.ui.adapters.CategoryAdapter
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.ui.pages.ProfilePage
import com.cybetro.a18.ui.utils.TapTargetHelper
import com.cybetro.a18.ui.utils.color
import com.cybetro.a18.ui.utils.views.SnapListener
import com.cybetro.a18.ui.views.YRecyclerScrollListener
import com.cybetro.a18.viewmodels.MainViewModel
import com.cybetro.perms.askPermission
import com.cybetro.utils.extensions.setVisible
import com.cybetro.utils.utils.YSpan
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : ToolbarActivity<ActivityMainBinding>(R.layout.activity_main, true) {
    // Resolved on first access rather than at construction, so the provider lookup runs only once
    // the activity is in use.
    private val viewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

    private val categoryAdapter = CategoryAdapter()
    // Starts in a loading state; the first showBusinesses call clears that and inserts real rows.
    private val businessAdapter = BusinessAdapter().apply { startLoading() }

    // Each LiveData feeds exactly one handler, and the observers follow this activity's lifecycle.
    override fun setupObservers() {
        super.setupObservers()

        viewModel.error.observe(this, { onOrderError(it) })
        viewModel.progress.observe(this, { setProgressVisible(it) })
        viewModel.categories.observe(this, { showCategories(it) })
        viewModel.businesses.observe(this, { showBusinesses(it) })
        viewModel.filters.observe(this, { addCategoryChips(it) })
        viewModel.session.observe(this, { showSession(it) })
    }

    // ================================================
    // Initialization
    // ================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.create(this)
        // The spinner stays on until showBusinesses or onOrderError stops it, or
        // updateRefreshLayout finds no permission.
        swipelayout.isRefreshing = true

        setupAdapters()
        setupSearchBox()

        // region --- Controls
        btnScanCode.setOnClickListener { ScanQRActivity.start(this) }

        headerAvatarView.setOnClickListener { ProfilePage.show(this) }
        // endregion

        TapTargetHelper.showMainQrTutorial(btnScanCode, headerAvatarView)
    }

    // Runs whenever categories arrive. Without fine location it disables pull-to-refresh, stops
    // the spinner and shows the adapter's permission row. With it, it asks the view model to
    // refresh.
    private fun updateRefreshLayout() {
        swipelayout.isEnabled = hasLocationPermission
        if (!hasLocationPermission) {
            swipelayout.isRefreshing = false
            businessAdapter.setShowLocationRequest(true)
        } else viewModel.refresh()
    }

    // Selecting a category both toggles the filter and resets the business adapter, so paging
    // restarts for the new filter set.
    private fun setupAdapters() {
        // region --- CategoryAdapter
        categoryAdapter.onCategorySelected = { category ->
            viewModel.toggleCategory(category); businessAdapter.reset() }

        categoryList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        categoryList.adapter = categoryAdapter
        // The snap helper settles the category row one item at a time; the SnapListener is given
        // an empty callback.
        PagerSnapHelper().apply {
            categoryList.addOnScrollListener(SnapListener(this) { })
        }.attachToRecyclerView(categoryList)
        // endregion

        // region --- BusinessAdapter
        businessAdapter.onRequestLocationPermission = { requestLocationPermission() }
        // Scrolling to the end of the business list asks the view model for the next page.
        businessAdapter.setLoadMoreCallback { viewModel.loadBusinesses() }

        businessList.layoutManager = LinearLayoutManager(this)
        businessList.adapter = businessAdapter
        // endregion

        // region --- SwipeRefresh
        swipelayout.setOnRefreshListener { viewModel.refresh() }
        // endregion

        // region --- RecyclerView Scroll Listener
        businessList.addOnScrollListener(YRecyclerScrollListener(btnScanCode))
        // endregion
    }

    private fun setupSearchBox() {
        // Consumes only Enter key-down events, so Enter never reaches the search field; every
        // other key passes through.
        searchView.setOnKeyListener{ _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
        }
        // Consumes an ACTION_UP touch only when its rawX falls within the width of the right
        // compound drawable, measured back from the view's right edge. Any other touch returns
        // false and reaches the field normally.
        searchView.setOnTouchListener { _, event ->
            searchView.performClick()

            // check if pressed on the right drawable of the search box
            if (event.action == MotionEvent.ACTION_UP && event.rawX >=
                    (searchView.right - searchView.compoundDrawables[2].bounds.width())) {
                true
            } else {
                false
            }
        }
    }

    // Request codes: 101 is a return from location source settings, 100 is the Play services
    // dialog, 720 reloads the session and 2000 forwards a location-settings result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // back from the location settings screen
            101 ->
                if (hasLocationPermission) {
                    // Only if permission is now granted: restart the spinner, drop the request row
                    // and reload. If it is still missing, nothing changes.
                    swipelayout.isRefreshing = true
                    businessAdapter.setShowLocationRequest(false)
                    viewModel.refresh()
                }

            // Google Play services resolution
            100 -> showPlayServicesDialog()
            // The reloaded session reaches the header through the session observer and
            // showSession.
            720 -> viewModel.refreshSession()
            // The result code is passed on as it is, not checked against
            // RESULT_OK.
            2000 -> viewModel.onLocationSettingsResult(resultCode)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // ================================================
    // Location dialogs
    // ================================================
    private fun requestLocationPermission() {
        // This block runs only on grant. It re-enables the swipe layout that updateRefreshLayout
        // disabled and reloads. On decline, a non-cancelable alert offers location settings with
        // code 101, which onActivityResult handles.
        askPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
            swipelayout.isRefreshing = true
            swipelayout.isEnabled = true
            LogEvent.logEvent("location permission accessed")

            businessAdapter.setShowLocationRequest(false)
            viewModel.refresh()
        }.onDeclined { showAlert(R.string.label_perm_location_title, R.string.label_perm_location_error,
            positiveRes = android.R.string.ok, neutralRes = R.string.label_grant_perm_app_settings,
            onNeutral = {
                LogEvent.logEvent("open phone settings to allow permission")
                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101)
            },
            cancelable = false
            )
        }
    }

    // No businesses will arrive after NoLocationFoundException or a failed load, so the spinner set
    // in onCreate or on refresh must be stopped here.
    override fun onOrderError(error: Throwable?) {
        // A LocationNotAvailableException leaves the spinner running. Its dialog leads to
        // settings, and code 101 refreshes on return if permission is held.
        when (error) {
            is LocationRepository.NoLocationFoundException -> {
                showError(error)
                swipelayout.isRefreshing = false
            }

            is LocationRepository.LocationNotAvailableException -> showLocationUnavailableDialog()
            else -> {
                swipelayout.isRefreshing = false
                super.onOrderError(error)
            }
        }
    }

    // ================================================
    // Update UI state
    // ================================================
    private fun showCategories(categories: List<Category>) {
        // Categories trigger the permission check first, then replace the adapter's contents
        // wholesale rather than merging.
        updateRefreshLayout()
        categoryAdapter.clear()
        categoryAdapter.insert(categories)
    }

    private fun showBusinesses(businesses: List<Business>) {
        // Each emission replaces the whole list. The title is made visible here and is never
        // hidden again in this class.
        swipelayout.isRefreshing = false
        businessListTitle.setVisible(true)
        businessAdapter.clear()
        businessAdapter.insert(businesses)
    }

    // Chips are rebuilt from scratch on every filters emission. Closing one runs the same
    // toggle-and-reset path as tapping that category in the list.
    private fun addCategoryChips(categories: List<Category>) {
        categoryFilters.removeAllViews()
        categories.forEach { category ->
            val chip = LayoutInflater.from(this).inflate(R.layout.item_dashboard_filter, categoryFilters, false) as Chip
            chip.text = category.name
            chip.setOnCloseIconClickListener {
                viewModel.toggleCategory(category)
                businessAdapter.reset()
            }

            categoryFilters.addView(chip)
        }
    }

    // region --- Loading...
    private fun setProgressVisible(visible: Boolean) {
        progressBar.setVisible(visible)
    }

    // endregion

    // region --- Session handling
    private fun showSession(session: Session?) {
        // A null session leaves the header text and avatar as they were.
        session?.apply {
            headerTextView.text = YSpan(this@MainActivity).apply {
                appendResource(R.string.label_main_header_prefix)
                append(" "); append(session.username())
                applySpans(StyleSpan(Typeface.BOLD), RelativeSizeSpan(1.2f),
                    ForegroundColorSpan(color(android.R.attr.textColor)))

                // Anonymous sessions get a second, half-size line telling the user to tap the
                // avatar, which opens ProfilePage.
                if (isAnonimous) {
                    appendNewline()
                    appendResource(R.string.label_tap_avatar_to_signin)
                    applySpans(RelativeSizeSpan(.5f))
                }
            }.getSpannable()

            // The half-size thumbnail loads first, then the full image replaces it, cropped to a
            // circle.
            GlideApp.with(headerAvatarView).load(session.photo())
                .thumbnail(0.5f)
                .transform(CircleCrop())
                .into(headerAvatarView)
        }
    }

    // endregion

    // ================================================
    // Utils
    // ================================================
    private fun showPlayServicesDialog() {
        // Shows Google's error dialog only when services are unavailable. Its cancel listener
        // calls this method again, so the dialog keeps coming back until the check returns
        // SUCCESS. Request code 100 also re-enters here.
        GoogleApiAvailability.getInstance().apply {
            val errorCode = isGooglePlayServicesAvailable(this@MainActivity)
            if (errorCode != ConnectionResult.SUCCESS) {
                getErrorDialog(this@MainActivity, errorCode, 100) {
                    showPlayServicesDialog() }.apply {
                        setCancelable(false)
                        show()
                    }
            }
        }
    }

    // The positive button opens location source settings under code 101, so returning lands in
    // onActivityResult.
    private fun showLocationUnavailableDialog() {
        LogEvent.logEvent("location not available on the phone")
        showAlert(R.string.label_error, R.string.label_turn_on_location,
            positiveRes = R.string.label_action_turn_on_location,
            onPositive = { startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 101) },
            cancelable = false)
    }

    // Checked again on every read, so a grant made outside the app, for example in system
    // settings, is seen at once.
    private val hasLocationPermission : Boolean get() =  ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
}
