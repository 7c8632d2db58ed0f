/*
 * Builds a request URL from the element text and adds it to the listeners of the item held in the
 * shared reference. The appended query parameters are the client version, the activation number,
 * the hashed device id, a fixed client address, a fixed thumbnail width and a rounded image
 * height.
 */
package library;

import android.sax.EndTextElementListener;

import app.core.MutableRef;
import app.di.AppComponent3;
import app.image.ScaleSteps;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import dimens.DeviceUtils;

public final class StatisticsUrlListener implements EndTextElementListener {
	public final MutableRef parser;

	public final Service service;

	public StatisticsUrlListener(MutableRef parser, Service service) {
		this.parser = parser;
		this.service = service;
	}

	@Override
	public void end(String text) {
		// Nothing is built or added when no item is set.
		if (parser.value != null) {
			// The height is the slider image height in pixels divided by screen density, rounded
			// by ScaleSteps.roundToLargeStep. Parameters are appended starting with "&", so the
			// text must already carry a query string.
			String url = text
					+ "&clientVer=" + AppComponent3.current().getPreferences().getVersionName()
					+ "&activationNumber=" + service.activationNumber
					+ "&ClientNumber=" + AppComponent3.current().getPreferences().deviceIdHashCode()
					+ "&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=768&optionalParameters=true||"
					+ ScaleSteps.roundToLargeStep(
							(int) (AppComponent3.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / DeviceUtils.density))
					+ "|1&statistics=";
			((MyLibraryItem) parser.value).listeners.add(url);
		}
	}
}
