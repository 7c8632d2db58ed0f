/*
 * Supplies an image URL builder with a service's thumbnail host and a fixed-height request built
 * from one issue's catalog id, date and version.
 */
package app.article2;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlRepository;
import app.core.ImageUrlBuilder;
import app.core.NetworkUtils;

public final class ImageRequestSource implements ImageUrlBuilder.ParametersProvider
{
    public final Issue page;
    public final Service service;

    public final int width;
    public final int height;


    public ImageRequestSource(Issue page, Service service, int width)
    {
        this.page = page;
        this.service = service;
        this.width = width;
        // Height is fixed at 240; only width varies per request.
        height = 240;
    }


    @Override
    public String getBaseUrl()
    {
        // Null when offline or when no service was given; otherwise blocks until the repository
        // emits the host.
        String title = null;
        if (NetworkUtils.isNetworkConnected() && service != null) {
            title = ImageUrlRepository.getThumbnailUrls(service).blockingGet();
        }

        return title;
    }

    @Override
    public ImageUrlBuilder.Parameters getParameters()
    {
        return new ImageUrlBuilder.Parameters(page.catalogId, null, page.date, null, page.version, null, width, height, null);
    }
}
