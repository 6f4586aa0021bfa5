/*
 * Shows the mall home screen: a grid of twelve categories built locally, plus brand and
 * special-topic grids filled from one server request. onCreate sends a visitor with no signed-in
 * user to IntentUtils.startActivityOrLogin and closes. Otherwise it sizes the category grid,
 * attaches its adapter, shows a loading dialog and sends a request tagged 111. onResponse closes
 * the dialog and, for that tag, either fills the brand and special adapters from the reply or
 * shows the server's message. Centre and Enter key presses are consumed here.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.ProfileItem;
import cn.pelderix.meetoftuhao.module.mall.adapter.BrandAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.CategoryAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.search.MallSearchBar;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城主界面
 */
public class MallActivity extends BaseActivity {

    /**
     * Holds the category grid; the brand and special grids are filled only after the server
     * replies.
     */
    private GridView commodityGridView;
    private MyGridView brandGridView,specialGridView;
    private List<Category> categories;
    private List<Brand> brands;
    /**
     * Brand and special lists stay null until a successful response with header 111 arrives.
     */
    private List<ProfileItem> specials;
    private CategoryAdapter categoryAdapter;
    private BrandAdapter brandAdapter;
    private SpecialAdapter specialAdapter;
    /**
     * Pixel amount subtracted from the category grid's height.
     */
    private int spacing;
    private int gridItemHeight;

    /**
     * One category cell. Display order is the order of insertion into the list, not the id order,
     * and count starts at zero for every entry.
     */
    public class Category {
        public int id;
        public int iconRes;
        public String name;
        public int count;

        public Category(int id, int iconRes, String name, int count) {
            this.id = id;
            this.iconRes = iconRes;
            this.name = name;
            this.count = count;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The method returns before setContentView, so none of the view lookups or the request run
        // for a visitor who is not signed in.
        if(MyApplication.currentUser == null){
            IntentUtils.startActivityOrLogin(getSelf(), MallActivity.class);
            this.finish();
            return;
        }
        setContentView(R.layout.yh_mall_main);
        commodityGridView = (GridView) findViewById(R.id.mall_commodity_gridview);
        brandGridView = (MyGridView) findViewById(R.id.mall_brand_gridview);
        specialGridView = (MyGridView) findViewById(R.id.mall_special_gridview);

        // The search bar wraps the existing head view; this screen hides its search button and
        // keeps only the title.
        MallSearchBar searchBar = new MallSearchBar(getSelf(), findViewById(R.id.mall_head));
        searchBar.titleText.setText(StringCrypt.decrypt(""));
        searchBar.searchButton.setVisibility(View.GONE);

        spacing = dpToPx(this, 28);
        spacing = dpToPx(this, 20);
        // Integer division happens before the multiply. Example: width 1080 px at density 3 gives
        // spacing 60 px and a height of 360 × 4 − 60 = 1380 px. A width of 1081 px gives the same
        // 360 per column.
        gridItemHeight = (getWindowManager().getDefaultDisplay().getWidth() / 3) * 4 - spacing;
        //列表高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commodityGridView.getLayoutParams();
        layoutParams.height = gridItemHeight;

        /**
         * 创建分类列表
         */
        categories = new ArrayList<>();
        // Display order is 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12, so a position in the grid and a
        // category id are not interchangeable.
        categories.add(new Category(1, R.drawable.profile_garment_icon_head, StringCrypt.decrypt(""), 0));
        categories.add(new Category(6, R.drawable.profile_garment_icon_shoulder, StringCrypt.decrypt(""), 0));
        categories.add(new Category(3, R.drawable.profile_garment_icon_coat, StringCrypt.decrypt(""), 0));
        categories.add(new Category(7, R.drawable.profile_garment_icon_hand, StringCrypt.decrypt(""), 0));
        categories.add(new Category(5, R.drawable.profile_garment_icon_foot, StringCrypt.decrypt(""), 0));
        categories.add(new Category(4, R.drawable.profile_garment_icon_leg, StringCrypt.decrypt(""), 0));
        categories.add(new Category(2, R.drawable.profile_garment_icon_neck, StringCrypt.decrypt(""), 0));
        categories.add(new Category(8, R.drawable.profile_garment_icon_trinket, StringCrypt.decrypt(""), 0));
        categories.add(new Category(9, R.drawable.profile_garment_icon_pet, StringCrypt.decrypt(""), 0));
        categories.add(new Category(10, R.drawable.profile_garment_icon_house, StringCrypt.decrypt(""), 0));
        categories.add(new Category(11, R.drawable.profile_garment_icon_car, StringCrypt.decrypt(""), 0));
        categories.add(new Category(12, R.drawable.profile_garment_icon_more, StringCrypt.decrypt(""), 0));
        categoryAdapter = new CategoryAdapter(this, categories);
        // A transparent selector removes the press highlight from grid cells.
        commodityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        commodityGridView.setAdapter(categoryAdapter);

        brandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The dialog opened here is closed in onResponse.
        showLoadingDialog(null);
        // 发送加载商城首页数据的请求，返回标志为111
        RequestFactory.buildEmptyRequest1().send(getSelf(), 111, StringCrypt.decrypt(""));
    }

    @Override
    public void onResponse(JsonResponse response, int header) {
        JSONObject json = response.getJson();
        // The dialog is dismissed before any branching, so every response closes it, whatever its
        // header or result.
        dismissDialog();
        if (header == 111) {
            int rt = json.optInt(StringCrypt.decrypt(""));
            // A result code of 0 means success; any other value shows the server's message instead
            // of filling the grids.
            if(rt == 0){
                //品牌列表
                brands = ResponseParser.parseKeyValueList(json);
                brandAdapter = new BrandAdapter(this,brands);
                brandGridView.setAdapter(brandAdapter);
                //专题列表
                specials = ResponseParser.parseOptionList(json);
                specialAdapter = new SpecialAdapter(this,specials);
                specialGridView.setAdapter(specialAdapter);
            }else{
                showToast2(json.optString(StringCrypt.decrypt("")));
            }
        }
    }

    /**
     * Adds 0.5 before truncation to round to the nearest pixel for positive values. Example: 20 dp
     * at density 2.75 gives 55.5, which becomes 55.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER://确定
                return true;
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(e);
        }
    }
}
