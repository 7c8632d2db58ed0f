package app.avatar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.nationalpost.android.R;

import timber.log.Timber;

/**
 * The avatar pick menu: a new photo from the camera, or a picture chosen from the device, whose
 * result comes back to the picker's onActivityResult as the pick result.
 */
final class DialogCallback implements PopupMenu.OnMenuItemClickListener {
    private final AvatarPicker picker;

    DialogCallback(AvatarPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.avatar_take_photo) {
            picker.takePhoto();
            return true;
        }
        if (item.getItemId() == R.id.avatar_choose_photo) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                picker.host.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
            } catch (ActivityNotFoundException e) {
                Timber.e(e);
            }
            return true;
        }
        return false;
    }
}
