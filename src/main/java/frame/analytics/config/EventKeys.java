/*
 * Holds 32 single keys and nine name arrays, every one computed by StringCrypt.decrypt when the
 * class first loads. Initializers run in field order, so touching any member runs every call in
 * the file at once; an exception thrown there surfaces as ExceptionInInitializerError, and the
 * class is then unusable for the rest of the process. The final modifier fixes only each array
 * reference, so elements remain assignable by any caller.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringCrypt;

public class EventKeys {
    /**
     * Each key is a separate constant; nothing links a key here to any of the arrays below.
     */
    public static final String eventKeyB = StringCrypt.decrypt("");
    public static final String eventKeyC = StringCrypt.decrypt("");
    public static final String eventKeyD = StringCrypt.decrypt("");
    public static final String eventKeyF = StringCrypt.decrypt("");
    public static final String eventKeyG = StringCrypt.decrypt("");
    public static final String eventKeyH = StringCrypt.decrypt("");
    public static final String eventKeyJ = StringCrypt.decrypt("");
    public static final String eventKeyK = StringCrypt.decrypt("");
    public static final String eventKeyL = StringCrypt.decrypt("");
    public static final String eventKeyN = StringCrypt.decrypt("");
    public static final String eventKeyO = StringCrypt.decrypt("");
    public static final String eventKeyP = StringCrypt.decrypt("");
    public static final String eventKeyR = StringCrypt.decrypt("");
    public static final String eventKeyS = StringCrypt.decrypt("");
    public static final String eventKeyT = StringCrypt.decrypt("");
    public static final String eventKeyV = StringCrypt.decrypt("");
    public static final String eventKeyW = StringCrypt.decrypt("");
    public static final String eventKeyX = StringCrypt.decrypt("");
    public static final String eventKeyZ = StringCrypt.decrypt("");
    public static final String eventKeyUpperA = StringCrypt.decrypt("");
    public static final String eventKeyUpperB = StringCrypt.decrypt("");
    public static final String eventKeyUpperD = StringCrypt.decrypt("");
    public static final String eventKeyUpperE = StringCrypt.decrypt("");
    public static final String eventKeyUpperF = StringCrypt.decrypt("");
    public static final String eventKeyUpperH = StringCrypt.decrypt("");
    public static final String eventKeyUpperI = StringCrypt.decrypt("");
    public static final String eventKeyUpperJ = StringCrypt.decrypt("");
    public static final String eventKeyUpperK = StringCrypt.decrypt("");
    public static final String eventKeyUpperL = StringCrypt.decrypt("");
    public static final String eventKeyUpperM = StringCrypt.decrypt("");
    public static final String eventKeyUpperN = StringCrypt.decrypt("");
    public static final String eventKeyUpperO = StringCrypt.decrypt("");

    /**
     * Five names; the trailing comma here and in the later initializers adds no element.
     */
    public static final String[] eventNamesA = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };

    /**
     * Zero-length array, so a loop over it runs no iterations and a search through it finds
     * nothing.
     */
    public static final String[] eventNamesEmpty = {
            // empty array
    };

    /**
     * Four names.
     */
    public static final String[] eventNamesI = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };

    /**
     * Twelve names in two rows of six.
     */
    public static final String[] eventNamesM = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };

    /**
     * Four names.
     */
    public static final String[] eventNamesQ = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };

    /**
     * Eleven names: two rows of five plus one more.
     */
    public static final String[] eventNamesU = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), 
            StringCrypt.decrypt(""),
    };

    /**
     * Two names.
     */
    public static final String[] eventNamesY = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };
    
    /**
     * Two names.
     */
    public static final String[] eventNamesC = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };
    
    /**
     * Two names.
     */
    public static final String[] eventNamesG = {
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
    };
}
