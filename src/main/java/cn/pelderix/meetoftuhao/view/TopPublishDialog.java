/*
 * Shows a dialog with a publish button and a close image, full window width and content height. It
 * closes on an outside touch or on a tap of the close image. topPublishButton is public and gets
 * no listener here, so the caller attaches its action after construction.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class TopPublishDialog extends Dialog {
    private Window window = null;
    private View contentView;
    public Button topPublishButton;
    public ImageView closeImage;

    public TopPublishDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        // Gets the inflater through getSystemService with a service-name key; the cast requires
        // that service to be a LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.top_publish_dialog, null);
        this.setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    /**
     * Wires only the close image; the publish button stays unbound here.
     */
    private void initViews() {
        topPublishButton = (Button) contentView.findViewById(R.id.top_publish_btn);
        closeImage = (ImageView) contentView.findViewById(R.id.top_publish_close_img);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
