/*
 * Full-screen dialog that lists the account's devices and lets the user deauthorize any device
 * other than the current one. The list comes from the fragment arguments and reaches
 * DeviceManagementViewModel as a DevicesLoaded action. The view model's devicesFlow feeds the
 * adapter, and its stateFlow drives the status view. Confirming a deauthorization shows a progress
 * dialog and dispatches DeauthorizeDevice, and the next state emission hides that progress dialog.
 */
package app.devicemanagement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseDialogBindingFragment
import app.di.AppComponentFactory
import app.di.GestureChecks
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.databinding.FragmentDeviceManagementBinding
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import app.device.UiAccountDevice
import com.evsanor.pressreader.android.view.LoadingStatusView
import kotlinx.coroutines.launch

class DeviceManagementFragment : BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {

    /**
     * The factory is read only on first access, which happens in initBinding after onCreateView
     * has had the chance to assign viewModelProvider.
     */
    private val viewModel by viewModels<DeviceManagementViewModel> { viewModelProvider }
    val adapter = DeviceAdapter()

    /**
     * Left unset when GestureChecks.listener is null. In that case the first read of viewModel
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val listener = GestureChecks.listener
        if (listener != null) {
            // Assumes the listener is an AppComponentImpl, so a listener of any other class fails
            // this cast.
            viewModelProvider = (listener as AppComponentFactory.AppComponentImpl).viewModelFactory.get()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDeviceManagementBinding
        get() = FragmentDeviceManagementBinding::inflate

    override fun initBinding(binding: FragmentDeviceManagementBinding) = binding.run {
        with(binding) {
            // Missing arguments and a missing hideToolbar key both count as false, so the toolbar
            // shows by default.
            val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false
            toolbar.isVisible = !hideToolbar
            if (!hideToolbar) {
                toolbar.setNavigationOnClickListener { finish() }
            }
            // Sends every row's deauthorize tap to the confirmation dialog in handleDeactivation.
            adapter.onDeviceClick = ::handleDeactivation
            recyclerView.adapter = adapter
        }
        // Retry reads the same arguments again and dispatches a fresh DevicesLoaded. It can only
        // reload the list the caller passed in.
        dataStatusView.button.setOnClickListener { loadDevices() }

        val stateFlow = viewModel.stateFlow
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when the view
            // returns there, so no updates reach a stopped view.
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { state ->
                    when (state) {
                        LoadState.Done.instance -> {
                            binding.dataStatusView.isVisible = true
                            binding.dataStatusView.status = LoadingStatusView.Status.Loading
                        }
                        is LoadState.Error -> {
                            binding.dataStatusView.isVisible = true
                            binding.dataStatusView.status = LoadingStatusView.Status.Error(
                                message = getString(R.string.error_receiving_data),
                                buttonText = getString(R.string.btn_try_again)
                            )
                        }
                        else -> {
                            binding.dataStatusView.isVisible = false
                        }
                    }
                    // Runs after every state, so the progress dialog opened by a confirmed
                    // deauthorization closes on the view model's next emission.
                    hideProgressDialog()
                }
            }
        }

        val devicesOwner = viewLifecycleOwner
        devicesOwner.lifecycleScope.launch {
            devicesOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.devicesFlow.collect {
                    adapter.submitList(it)
                }
            }
        }
        // Dispatches the initial DevicesLoaded as soon as the view is bound.
        loadDevices()
    }

    fun loadDevices() {
        // API 33 added the typed overload, and older releases need the deprecated untyped call.
        // Both give null when there are no arguments or no devices entry, which dispatches
        // DevicesLoaded(null).
        val devices = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelableArrayList(
                "devices",
                AccountDevice::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<AccountDevice>("devices")
        }
        dispatchAction(DeviceAction.DevicesLoaded(devices))
    }

    fun dispatchAction(action: DeviceAction) {
        viewModel.dispatchAction(action)
    }

    private fun handleDeactivation(device: UiAccountDevice) {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.let { context ->
            val builder = AlertDialog.Builder(context)
            // The title string is a format pattern that receives the device's client name.
            builder.setTitle(context.getString(R.string.device_management_dialog_title).format(device.clientName))
            builder.setMessage(R.string.device_management_dialog_message)
            builder.setPositiveButton(R.string.device_management_deauthorize) { dialog, _ ->
                showDefaultProgressDialog(this@DeviceManagementFragment, 0)
                dispatchAction(
                    DeviceAction.DeauthorizeDevice(
                        arguments,
                        device.activationNumber,
                        device.clientNumber
                    )
                )
                dialog.dismiss()
            }
            // Both Cancel and back-press cancellation only close the dialog and dispatch nothing.
            builder.setNegativeButton(R.string.btn_cancel) { _, _ -> }
            builder.setOnCancelListener { }
            builder.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to fill the screen. dialog is null when the fragment is not
        // shown as a dialog, and the call is then skipped.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        // Sets the same finish listener that initBinding sets, but this one is set even when
        // hideToolbar has hidden the toolbar.
        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            finish()
        }
    }
}
