package frame.imageutil;

/**
 * A picture by URL, cached under the key when one is given.
 */
public class ImageLoader extends ImageTask {
    public ImageLoader(String url, String key) {
        super(url, key, 0);
    }
}
