// Stand-in for RePlugin's host library (not served): the entry class, with the members its callers use.
package com.qihoo360.replugin;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {
    static f config;
    private static final List<String> certSignatures = new ArrayList<String>();

    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }
}
