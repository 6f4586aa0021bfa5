/*
 * The cache key joins the URL and the user id, so the same URL loaded for two users is stored as
 * two cache files.
 */
package frame.imageutil;

import android.widget.ImageView;

/**
 * A user's avatar, cached per user.
 */
public class AvatarLoader extends ImageTask {
    public AvatarLoader(String url, Long userId, int size) {
        super(url, url + "_" + userId, size);
    }

    public void load(ImageView view, int defaultRes, int width) {
        display(view, defaultRes, width);
    }
}
