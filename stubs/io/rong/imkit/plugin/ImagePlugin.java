// Stand-in for the Rong IM SDK (io.rong.imkit.plugin.ImagePlugin, not served): the picture plugin; it opens the
// picture selector, whose choice comes back to the ConversationFragment (request REQUEST_CODE) that sends the images.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.image.PictureSelectorActivity;

public class ImagePlugin implements IPluginModule {

    public static final int REQUEST_CODE = 23;

    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    public String obtainTitle(Context context) {
        return context.getString(android.R.string.untitled);
    }

    public void onClick(Fragment currentFragment, RongExtension extension) {
        currentFragment.startActivityForResult(new Intent(currentFragment.getActivity(), PictureSelectorActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
