/*
 * Drives a mall top bar that switches between a base layout, with title and back controls, and a
 * search layout with an input field. The constructor looks up every view under rootView and
 * registers this object as the click listener on five of them. onClick then either calls the
 * inherited goBack, or swaps the two layouts and shows or hides the soft keyboard.
 */
package cn.pelderix.meetoftuhao.module.mall.search;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.BaseClickHandler;

public class MallSearchBar extends BaseClickHandler {
    //基础
    public View rootView;
    public LinearLayout backLayout;//返回按钮
    public Button backButton;//返回
    public Button searchButton;//搜索
    public Button cancelButton;//取消

    //搜索
    public EditText searchInput;//搜索框
    public TextView titleText;//标题内容

    //布局
    public RelativeLayout baseLayout;//基础布局
    public RelativeLayout searchLayout;//搜索布局
    public LinearLayout confirmLayout;

    public Context context;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the bar; that
     * thread must have a Looper, normally the main thread.
     */
    private Handler handler = new Handler();

    public MallSearchBar(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;
        // Views are bound during construction, so every field is set before any click can arrive.
        initView(rootView);
    }

    //初始化视图
    private void initView(View rootView) {
        //基础
        backLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);
        searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);

        //布局
        baseLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl);
        confirmLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly);

        //标题
        titleText = (TextView) rootView.findViewById(R.id.mall_top_title_tx);

        //输入框
        searchInput = (EditText) rootView.findViewById(R.id.mall_top_search_et);

        //监听
        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back layout and the back button share one branch.
            case R.id.mall_top_back_ly://返回
            case R.id.mall_top_back_btn://返回按钮
                goBack();
                break;
            case R.id.mall_top_search_btn://搜索按钮
                // In search mode the input layout becomes visible and the base layout gone before
                // the keyboard is requested.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showSoftKeyboard();
                break;
            case R.id.mall_top_cancel_btn://取消按钮
                // The keyboard is hidden before the layouts swap back to base mode.
                hideSoftKeyboard();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    //弹出软键盘
    private void showSoftKeyboard() {
        // Focus goes to the input first so the keyboard attaches to it. The request itself waits
        // 100 ms, so it runs after the just-shown search layout has had a chance to lay out.
        searchInput.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) MallSearchBar.this.context.getSystemService(StringCrypt.decrypt(""));
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as
                // hideSoftKeyboard does on cancel.
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    //隐藏软键盘
    void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringCrypt.decrypt(""));
        // Flag 0 hides the keyboard with no conditions attached.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

}
