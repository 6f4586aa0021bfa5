package frame.base;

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
}
