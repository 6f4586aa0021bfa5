/*
 * Collects file parts for a multipart body: addPart appends a FilePart with a fixed content type,
 * and getParts hands out the live list, so later adds show up in it.
 */
package frame.d.request;

import cn.pelderix.meetoftuhao.StringDecryptor;

import org.apache.commons.httpclient.methods.multipart.Part;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MultipartParams {
    private ArrayList<Part> parts = new ArrayList<Part>();

    public void addPart(String name, File file) throws FileNotFoundException {
        FilePart fp = new FilePart(name, file, StringDecryptor.decrypt(""));
        parts.add(fp);
    }

    public List<Part> getParts() {
        return parts;
    }

    /**
     * Unlike addPart, this lets the caller pick the type and does not store the part.
     */
    public static Part createFilePart(String name, File file, String type)
            throws FileNotFoundException {
        return new FilePart(name, file, type);
    }
}
