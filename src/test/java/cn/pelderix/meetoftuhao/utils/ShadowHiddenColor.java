package cn.pelderix.meetoftuhao.utils;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowColor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Host only: the code parses colours from hidden (empty) strings; a test that needs past them answers with one. */
@Implements(Color.class)
public class ShadowHiddenColor extends ShadowColor {
    @Implementation
    protected static int parseColor(String colorString) {
        return colorString.isEmpty() ? Color.RED : reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
