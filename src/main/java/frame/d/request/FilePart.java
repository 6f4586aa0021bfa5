/*
 * Builds a commons-httpclient multipart file part that carries the caller's content type, or a
 * fixed default type when the caller passes null or an empty string.
 */
package frame.d.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {
    String contentType = StringDecryptor.decrypt("");

    public FilePart(String name, File file, String contentType)
            throws FileNotFoundException {
        super(name, file);

        // we will use the given type, or leave it as default
        if (TextUtils.isEmpty(contentType))
            contentType = StringDecryptor.decrypt("");

        this.contentType = contentType;
        setContentType(this.contentType);
    }

    /**
     * Returns the field, not the superclass value; after construction both hold the same string.
     */
    @Override
    public String getContentType() {
        return contentType;
    }
}
