/*
 * Shows account devices in a RecyclerView through ListAdapter, so submitting a new list is diffed
 * against the old one with DeviceDiffCallback. Each row binds a name, a last-active text and a
 * deauthorize button, and the button's tap is forwarded through onDeviceClick.
 */
package app.devicemanagement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.databinding.DeviceManagementViewHolderBinding
import app.device.UiAccountDevice
import java.text.SimpleDateFormat
import java.util.Locale

class DeviceAdapter : ListAdapter<UiAccountDevice, DeviceAdapter.DeviceViewHolder>(DeviceAdapter.DeviceDiffCallback) {

    /**
     * Defaults to a no-op so taps before a handler is assigned do nothing.
     * DeviceManagementFragment replaces it with its confirmation dialog.
     */
    var onDeviceClick: (UiAccountDevice) -> Unit = {}
    /**
     * Shared by every bind and used only from onBindViewHolder. It gives a two-digit month and
     * day, then a four-digit year, separated by dots.
     */
    val dateFormat = SimpleDateFormat("MM.dd.yyyy", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_management_view_holder, parent, false)
        val binding = DeviceManagementViewHolderBinding.bind(itemView)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // The current device can't be deauthorized from this list, so its button is hidden and
            // a fixed label replaces its date.
            deauthorize.isVisible = !item.isCurrentDevice
            lastActive.text = if (item.isCurrentDevice) {
                holder.itemView.context.getString(R.string.device_management_this_device)
            } else {
                // The string resource serves as a format pattern that receives the already
                // formatted date.
                holder.itemView.context.getString(R.string.device_management_date)
                    .format(dateFormat.format(item.lastActiveAt))
            }
            name.text = item.clientName
            // Reassigned on every bind so that a recycled holder captures its new item rather than
            // the one it showed before.
            deauthorize.setOnClickListener { onDeviceClick(item) }
        }
    }

    inner class DeviceViewHolder(val binding: DeviceManagementViewHolderBinding) : RecyclerView.ViewHolder(binding.root)

    object DeviceDiffCallback : DiffUtil.ItemCallback<UiAccountDevice>() {
        override fun areItemsTheSame(oldItem: UiAccountDevice, newItem: UiAccountDevice): Boolean {
            // Rows are the same device when activationNumber matches, so a changed name or date
            // rebinds the row instead of removing and inserting it.
            return oldItem.activationNumber == newItem.activationNumber
        }

        override fun areContentsTheSame(
            oldItem: UiAccountDevice,
            newItem: UiAccountDevice
        ): Boolean {
            // Relies on UiAccountDevice equality to decide whether a row with an unchanged
            // identity must be rebound.
            return oldItem == newItem
        }
    }
}
