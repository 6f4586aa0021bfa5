package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public abstract class BaseClickHandler implements View.OnClickListener {
    protected Context context;

    public BaseClickHandler(Context context) {
        this.context = context;
    }

    public void openActivity(Class cls) {
        context.startActivity(new Intent(context, cls));
    }

    // a fresh instance: the screens above an open one are closed and it is created again
    public void openNewActivity(Class cls) {
        context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void goBack() {
        ((Activity) context).finish();
    }
}
