/*
 * Lets a logged-in user pick one of their businesses, registers the device against it, and then
 * routes to the next screen. setupUI wires the list adapter and the Done button, then loads the
 * business list and registers the device for the business already stored on the user.
 * setupObserver reacts to three LiveData streams from the view model: the list fills the adapter
 * and auto-confirms a lone business, while the two device results save the response and choose a
 * destination. selectedBusinessId and selectedBusiness are shared by the adapter callback, the
 * Done button and the registration observer. isDoneButtonClicked separates a user-confirmed
 * registration from the startup one.
 */
package com.alviria.ui.select_business

import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alviria.R
import com.alviria.data.Status
import com.alviria.data.local.my_preferences.MyPreferences
import com.alviria.data.model.SelectedBusiness
import com.alviria.databinding.FragmentSelectBusinessBinding
import com.alviria.ui.base.Application
import com.alviria.ui.base.BaseFragment
import com.alviria.ui.base.MainActivity
import com.alviria.utils.Validators
import com.alviria.utils.showToast
import com.alviria.utils.toNonNullString
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class SelectBusiness :
    Hilt_SelectBusiness<FragmentSelectBusinessBinding, SelectBusinessViewModel>(),
    SelectBusinessNavigator {

    /**
     * Hilt-injected store that supplies the device id, FCM token and logged-in user, and receives
     * the registration, bank, currency and updated user.
     */
    @Inject
    lateinit var myPreferences: MyPreferences
    private lateinit var selectBusinessAdapter: SelectBusinessAdapter
    /**
     * Set true only on the Done path; the registration observer navigates only while it is true,
     * so the startup registration in setupUI only saves its response.
     */
    private var isDoneButtonClicked  = false
    /**
     * An empty string means nothing is chosen, and the Done button refuses to continue while it is
     * empty.
     */
    private var selectedBusinessId = ""
    /**
     * Full model of the chosen business; its bank, country and disabled flag drive routing after
     * registration.
     */
    private var selectedBusiness : SelectedBusiness = SelectedBusiness()

    private val selectBusinessViewModel: SelectBusinessViewModel by viewModels()
    override fun getBindingVariable(): Int {
        // Data binding variable id of the view model
        return 46
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_business
    }

    override fun getViewModel(): SelectBusinessViewModel {
        // The navigator is attached each time the view model is requested, so the view model can
        // call back into this fragment.
        selectBusinessViewModel.setNavigator(this)
        return selectBusinessViewModel
    }

    override fun setupUI() {
        viewDataBinding!!.apply {
            lbSelectBusiness.setBackGroundTint(R.color.color_primary)
        }
        // Cleared on every setup, so a choice from an earlier view cannot be confirmed without
        // picking again.
        selectedBusinessId = ""
        initAdapter()
        viewDataBinding!!.apply {
            // With no choice, Done shows a toast; otherwise it marks the request as user-confirmed
            // and registers the device for the chosen id.
            lbSelectBusiness.setOnClickListener {
                if (selectedBusinessId == "") {
                    requireContext().showToast("Please select business")
                } else {
                    isDoneButtonClicked  = true
                    selectBusinessViewModel.executeDeviceRegistration(
                        selectedBusinessId.toNonNullString(),
                        myPreferences.androidDeviceId.toNonNullString(),
                        myPreferences.userFCMToken.toNonNullString()
                    )
                }
            }
        }
        selectBusinessViewModel.executeBusinessList()
        // Reset before the startup registration so that its success only stores the response and
        // does not navigate; the id comes from the business already saved on the logged-in user.
        isDoneButtonClicked  = false
        selectBusinessViewModel.executeDeviceRegistration(
            myPreferences.loggedInUser?.selected_business?.id.toNonNullString(),
            myPreferences.androidDeviceId.toNonNullString(),
            myPreferences.userFCMToken.toNonNullString()
        )
    }

    override fun setupObserver() {
        selectBusinessViewModel.lvBusinessList.observe(this@SelectBusiness) {
            viewDataBinding!!.apply {
                // Both views are hidden on every emission and only the one matching the status is
                // shown again, so an error leaves both hidden.
                rvSelectBusiness.visibility = View.GONE
                shimmerSelect.visibility = View.GONE
            }
            when (it.status) {
                Status.LOADING -> {
                    viewDataBinding!!.shimmerSelect.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    if (it.data != null && !it.data.isEmpty()) {
                        viewDataBinding!!.rvSelectBusiness.visibility = View.VISIBLE
                        it.data.let {
                            // A single business is selected and confirmed automatically
                            if (!it.isNullOrEmpty() && it.size == 1) {
                                selectedBusinessId = it[0].id.toNonNullString()
                                selectedBusiness = it[0]
                                // performClick runs the Done listener with the id set just above,
                                // so registration starts without a tap; a list of one registers at
                                // once, while two or more wait for the user.
                                viewDataBinding!!.lbSelectBusiness.performClick()
                            }
                            // The adapter gets the list even when it auto-confirms; a null or
                            // empty list never reaches here, so the old rows stay but the list is
                            // hidden.
                            selectBusinessAdapter.setSelectBusinessList(it)
                            selectBusinessAdapter.notifyDataSetChanged()
                        }
                    }
                }
                else -> {}
            }
        }
        // A success with a blank or "approved" status (case ignored) saves the registration and
        // goes home; other statuses, a missing body and any non-loading failure go to the sign-up
        // success screen.
        selectBusinessViewModel.lvValidateDevice.observe(this@SelectBusiness) {
            viewDataBinding!!.apply {
                progressSelectBusiness.visibility = View.GONE
            }
            when (it.status) {
                Status.LOADING -> {
                    viewDataBinding!!.progressSelectBusiness.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    if (it.data != null) {
                        myPreferences.saveDeviceRegistration(it.data)
                        if (Validators.isNullOrEmpty(it.data.status) || it.data.status.equals(
                                "approved",
                                true
                            )
                        ) {
                            findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToHome2())
                        } else {
                            findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToSignUpSuccess())
                        }
                    } else {
                        findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToSignUpSuccess())
                    }
                }
                else -> {
                    findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToSignUpSuccess())
                }
            }
        }
        selectBusinessViewModel.lvDeviceRegistration.observe(this@SelectBusiness) {
            viewDataBinding!!.apply {
                progressSelectBusiness.visibility = View.GONE
            }
            when (it.status) {
                Status.LOADING -> {
                    // The spinner shows only while the shimmer is hidden, so the startup
                    // registration does not stack a spinner over the list placeholder.
                    if (viewDataBinding!!.shimmerSelect.visibility == View.GONE) {
                        viewDataBinding!!.progressSelectBusiness.visibility = View.VISIBLE
                    }
                }
                Status.SUCCESS -> {
                    if (it.data != null) {
                        myPreferences.saveDeviceRegistration(it.data)
                    }
                    if (isDoneButtonClicked) {
                        // Cleared before navigating, so a later emission of this LiveData does not
                        // navigate again.
                        isDoneButtonClicked = false
                        val loggedInUser = myPreferences.loggedInUser
                        // Writes the chosen business onto the stored user and copies its bank and
                        // currency into preferences and the global MainActivity and Application
                        // fields, falling back to "£" and "GBP" when the country lacks them; the
                        // user is saved afterwards.
                        loggedInUser?.selected_business = selectedBusiness
                        myPreferences.saveBankDetail(selectedBusiness.default_bank)
                        MainActivity.currencySymbol = selectedBusiness.country?.currency_symbol ?: "£"
                        myPreferences.saveCurrencySymbol(selectedBusiness.country?.currency_symbol)
                        Application.currencyCode = selectedBusiness.country?.currency_code ?: "GBP"
                        myPreferences.saveLoggedInUser(loggedInUser)
                        // An approved status for either of two fixed login emails skips the bank
                        // and disabled checks and goes straight home.
                        if (it.data?.status.equals("approved", true) && (myPreferences.loggedInUser?.login_email.equals("owner@demo.example") ||
                            myPreferences.loggedInUser?.login_email.equals("reviewer@demo.example"))) {
                            findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToHome2())
                        } else {
                            // Otherwise the checks run in order: a missing bank or blank bank id
                            // goes to identification; a disabled business, or a null or
                            // non-approved status, goes to sign-up success; only an approved
                            // status reaches the PIN screen.
                            if (selectedBusiness.default_bank == null) {
                                findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToIdentification())
                            } else if (selectedBusiness.default_bank?.id.toNonNullString()
                                    .isEmpty()
                            ) {
                                findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToIdentification())
                            } else {
                                if (selectedBusiness.disabled) {
                                    findNavController().navigate(SelectBusinessDirections.actionSelectBusinessToSignUpSuccess())
                                } else {
                                    if (it.data?.status == null) {
                                        findNavController().navigate(
                                            SelectBusinessDirections.actionSelectBusinessToSignUpSuccess()
                                        )
                                    } else if (!it.data.status.equals("approved", true)) {
                                        findNavController().navigate(
                                            SelectBusinessDirections.actionSelectBusinessToSignUpSuccess()
                                        )
                                    } else {
                                        findNavController().navigate(
                                            SelectBusinessDirections.actionSelectBusinessToPin2()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Failures show the resource message as a toast and keep the user on this
                    // screen so Done can be retried.
                    requireContext().showToast(it.message)
                }
            }
        }
    }

    override fun onBackButtonClicked() {
        findNavController().popBackStack()
    }

    private fun initAdapter() {
        // The row callback only records the choice and ignores the position; nothing is sent until
        // Done is pressed.
        selectBusinessAdapter = SelectBusinessAdapter(requireContext(), ArrayList(), { obj , pos ->
            selectedBusinessId = obj.id.toNonNullString()
            selectedBusiness = obj
        })
        viewDataBinding!!.rvSelectBusiness.adapter = selectBusinessAdapter
    }
}
