/*
 * Handles a click in a dialog in one of two ways, picked by type. Type 0 closes the dialog once
 * and tells an OrderHelper that its request ended without success, using a shared
 * MutableRef<Boolean> so that only the first click counts. Any other type treats the click as a
 * choice from a StorageListAdapter. The chosen folder then becomes the cache directory at once, or
 * is offered in a second confirmation dialog whose buttons get listeners built from the
 * SettingsFragment and the folder.
 */
package app.core

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import java.io.File
import settings.DeleteFileClickListener
import settings.RemoveFileClickListener
import settings.SettingsFragment
import storage.ui.StorageListAdapter

/**
 * first and second must match type: an OrderHelper and a MutableRef<Boolean> for 0, and a
 * StorageListAdapter and a SettingsFragment otherwise. A mismatch fails with a ClassCastException
 * in onClick.
 */
class ActionClickListener2(
    val type: Int,
    val first: Any,
    val second: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface,
                         which: Int) {
        when (type) {
            0 -> {set(type, first as OrderHelper, second as MutableRef<*>, which, dialog)}
            else -> {goTo(first as StorageListAdapter, second as SettingsFragment, which, dialog)}
        }
    }

    private fun set(selector: Int, instance: OrderHelper, rawFlag: MutableRef<*>, which: Int,
                    dialog: DialogInterface) {
        val orderHelper = instance
        val flag = rawFlag as MutableRef<Boolean>
        if (!flag.value) {
            flag.value = true
            dialog.dismiss()
            // isRequesting is cleared before the callback runs, so the callback already sees the
            // helper as idle.
            orderHelper.isRequesting = false
            orderHelper.invokeCallback(false)
        }
    }

    private fun goTo(instance: StorageListAdapter, fragment: SettingsFragment, which: Int,
                    dialog: DialogInterface) {
        val adapter = instance
        val settingsFragment = fragment
        dialog.dismiss()

        // which is the clicked row, used directly as an index into the adapter's items.
        val item = adapter.items[which]
        // Every listed location is a folder (the item's tag), shown by its path (the title).
        val file = item.tag
        if (file is File) {
            if (settingsFragment.settingsViewModel.settingsRepository.storagePath() != null) {
                settingsFragment.settingsViewModel.settingsRepository.cacheDir = file
                settingsFragment.updateStoragePathDescription()
            } else {
                if (settingsFragment.activity != null) {
                        val builder =
                            AlertDialog.Builder(settingsFragment.activity!!, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder.setTitle(R.string.data_storage_path)
                        builder.setMessage(
                            settingsFragment.getString(R.string.do_you_want_move_files) + "\n" + item.title)
                        builder.setPositiveButton(R.string.btn_yes, DeleteFileClickListener(settingsFragment, file))
                        builder.setNegativeButton(R.string.btn_no, RemoveFileClickListener(settingsFragment, file))
                        builder.create().show()
                }
            }
        }
    }
}
