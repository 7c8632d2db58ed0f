/*
 * Hosts a RegistrationFragment, titled with update_account or sign_up according to the update_mode
 * extra. On recreation it reuses the fragment already in R.id.content; otherwise it builds one
 * through createFragment, passes it the intent extras and adds it. The Back key goes first to the
 * fragment's handleBackPress and falls through to default handling only if that returns false.
 */
package com.evsanor.pressreader.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.evsanor.pressreader.android.view.RegistrationFragment;

public class RegistrationActivity extends BaseFragmentActivity {
    
	RegistrationFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		setTitle(getIntent().getBooleanExtra("update_mode", false) ? R.string.update_account
				: R.string.sign_up);
		if (savedInstanceState != null) {
			fragment = (RegistrationFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		}
		if (fragment == null) {
			// createFragment is public so a subclass can supply its own fragment, but the result
			// must still be a RegistrationFragment because of this cast.
			fragment = (RegistrationFragment) createFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().a().a(R.id.content, fragment).e();
		}
	}

	public Fragment createFragment() {
		return new RegistrationFragment();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (key == KeyEvent.KEYCODE_BACK && fragment.handleBackPress()) {
			return true;
		}
		return super.onKeyDown(key, event);
	}

}
