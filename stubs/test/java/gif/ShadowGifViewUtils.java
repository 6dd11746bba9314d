// Stands in for the GIF library's native decoder, an Android .so that can't load on the JVM: a
// resource is then shown as a plain ImageView shows it, as a device does for a non-GIF resource.
package gif;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
