package frame.d.request;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import org.apache.commons.httpclient.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends a {
    String contentType = StringDecryptor.decrypt("");

    public FilePart(String name, File file, String contentType)
            throws FileNotFoundException {
        super(name, file);

        // we will use the given type, or leave it as default
        if (TextUtils.isEmpty(contentType))
            contentType = StringDecryptor.decrypt("");

        this.contentType = contentType;
        d(this.contentType);
    }

    @Override
    public String a() {
        return contentType;
    }
}
