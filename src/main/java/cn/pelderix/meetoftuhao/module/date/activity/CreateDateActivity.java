/*
 * Runs the form screen for creating a date: the user picks a type, a day and time, a place, a
 * payment split, a self-drive flag, a theme and an optional picture, and the activity validates
 * them and sends a create request. onCreate first routes users who are not logged in, or who have
 * no invitation, to other screens, then restores a remembered place from preferences before
 * initViews wires the views and dialogs. Dialog callbacks and onActivityResult write their choices
 * into the activity's fields, and the place choice goes through the handler as message 111. The
 * issue button calls validateInput, then fillCreateDate, then either uploads the picture (request
 * 333) and creates the date when the upload answers, or creates it directly (request 112), or
 * caches the draft and opens a charge page when the free quota is used up. onResponse dispatches
 * on the request code, and request 51 refreshes the recommended places shared by the adapter and
 * the address dialog.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateAdapter;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.AddressDialog;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Passed to DateAdapter as its listener, and the adapter also receives the handler, so list events
 * reach this activity through both.
 */
public class CreateDateActivity extends BaseActivity implements
        DateAdapter.OnDateAdapterListener {
    /**
     * Receives eleven put calls in initViews.
     */
    private HashMap<String, String> tagMap = new HashMap<String, String>();
    private String currentText = "";
    private RelativeLayout uploadPicLayout;
    private SolveHLvScrollView contentScroll;
    private EditText themeEdit;
    private LinearLayout topLayout;
    private LinearLayout backLayout;
    private Button issueBtn;
    private Button dateBtn;
    private Button timeBtn;
    private Button addressBtn;

    private TextView addressText;
    private TextView dateTypeText;

    private TextView payTypeText;

    private ImageView backImage;
    private ImageView timeImage;
    /**
     * Uses the same codes as payTypeListener: 2 for the AA radio checked by default, 0 for the
     * "my" radio and 1 for the "you" radio. The pay type dialog may instead store its own index
     * here.
     */
    private int payType = 2;

    private int byCar = 0; //  0 ：不自驾 1：自驾
    /**
     * Its colour and left drawable are switched together with byCar in the click handler, so the
     * label always shows the current state.
     */
    private TextView byCarText;

    private RadioGroup payTypeGroup;
    private RadioButton aaRadio;
    private RadioButton myRadio;
    private RadioButton youRadio;
    private String selectedImagePath;

    /**
     * Set by openCamera before the camera starts and read back in onActivityResult case 1, so that
     * case depends on openCamera having run in this instance.
     */
    private Uri photoUri;
    /**
     * Read from preferences in onCreate and parsed with Integer.parseInt in initViews when a
     * restored place exists, so it must then hold a number that is a valid index into
     * MyApplication.dateTypeNames.
     */
    private String dateTypeIndex;
    private TypeDialog dateTypeDialog;
    private SimpleDraweeView picImage;

    private RelativeLayout picDisplayLayout;
    /**
     * Formats the entries of dateList and the seven-days-ahead dateTime in fillCreateDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringCrypt.decrypt(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringCrypt.decrypt(""));
    /**
     * getMinutesUntilDate parses the date button text, a space and the time button text with this
     * format, so both button labels must fit it or the method returns 0.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringCrypt.decrypt(""));
    /**
     * One instance is reused for every submit; fillCreateDate overwrites its fields before each
     * send or cache write.
     */
    private CreateDate createDate = new CreateDate();
    /**
     * Starts from the intent extra (-1 when missing), then takes the index chosen in the type
     * dialog or the index restored from preferences.
     */
    private int dateType = 0;
    private String placeName;
    private String placeId;
    private String picUrl;
    /**
     * -1 means no time chosen; otherwise it holds the TimeDialog index that fillCreateDate maps to
     * a duration code.
     */
    private int timeIndex = -1;
    /**
     * Index into dateList: 0 is the default entry with no fixed day, 1 is today, and 2 and above
     * are the following days.
     */
    private int dateIndex = -1;
    /**
     * Built in initViews with 15 entries: the default label, today with a suffix, then the next 13
     * days.
     */
    private ArrayList<String> dateList = null;
    private DateAdapter adapter;
    /**
     * Replaced by the request 51 response and handed to the adapter and to each new AddressDialog,
     * so both show the latest list.
     */
    private List<RecommendPlace> places = new ArrayList<RecommendPlace>();
    private String todayDate;
    private String placeLongitude;
    private String placeLatitude;
    private String kind;
    private String detail;
    /**
     * Filled from the MapActivity result (request 3333) and sent only when no recommended place
     * supplied coordinates.
     */
    private String fallbackLatitude;
    private String fallbackLongitude;
    private String extraX;
    private String extraY;
    /**
     * Server reference of the uploaded picture from response 333, copied into createDate.imageUrl.
     */
    private String uploadedPic;

    private TimeDialog timeDialog;
    private DateDialog dateDialog;
    private PayTypeDialog payTypeDialog;
    private AddressDialog placeDialog;
    private LinearLayout descLayout;
    private boolean keyboardFlag;
    private boolean keyboardShown;
    /**
     * Set in onActivityResult cases 1 and 3. The issue button uploads it only when it is non-null
     * and the picture tag marks a local image.
     */
    private File imageFile;
    private String argType = StringCrypt.decrypt("");

    WindowManager windowManager;
    /**
     * Message 111 carries the chosen RecommendPlace in obj (null for a typed address) and its list
     * index in arg1. The AddressDialog submit sends it, and the adapter holds the same handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 112:
                    RecommendPlace place2 = (RecommendPlace) msg.obj;
                    int index2 = msg.arg1;
                    break;
                case 111:

                    RecommendPlace place = (RecommendPlace) msg.obj;
                    int index = msg.arg1;
                    // A recommended place supplies id, address, coordinates, name and picture. A
                    // zero id becomes null, and a missing coordinate becomes null instead of the
                    // text "null".
                    if (place != null) {
                        placeId = place.getPlaceId() == 0 ? null : "" + place.getPlaceId();

                        addressText.setText(place.getAddress());
                        placeLongitude = place.getLongitude() == null ? null : ""
                                + place.getLongitude();
                        placeLatitude = place.getLatitude() == null ? null : ""
                                + place.getLatitude();
                        placeName = place.getName();
                        addressText.setInputType(InputType.TYPE_NULL);
                        // The map button is enabled only when both coordinates are present, since
                        // openMap needs them to show the place.
                        addressBtn.setEnabled(isPlaceValid(placeLongitude, placeLatitude));
                        setPicShown(true);
                        picImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(place.getImageUrl())));
                        picImage.setTag(StringCrypt.decrypt(""));
                    } else {
                        addressText.setText(placeName);
                        placeLatitude = null;
                        placeLongitude = null;
                        placeId = null;
                        picImage.setTag(StringCrypt.decrypt(""));
                        setPicShown(false);
                    }
                    adapter.notifyDataSetChanged();
                    picImage.requestLayout();

                    // Posted so that it runs after the layout change from setPicShown. The scroll
                    // target is the screen y of descLayout minus the scroll view height, floored
                    // at 0: y=1500 with height 1200 scrolls to 300, and y=900 scrolls to 0.
                    contentScroll.post(new Runnable() {
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);

                            int scrollY = location[1] - contentScroll.getMeasuredHeight();
                            scrollY = scrollY < 0 ? 0 : scrollY;
                            contentScroll.smoothScrollTo(0, scrollY);
                        }
                    });

                break;
            }
        }

        ;
    };

    private List<String> deniedPermissions = new ArrayList<>();

    /**
     * Returns true only when both permissions are already granted. Otherwise it starts a request
     * with code 6, and onRequestPermissionsResult opens the map once the first one is granted.
     */
    protected boolean onMainShown() {
        return checkPermissions(new String[]{StringCrypt.decrypt(""), StringCrypt.decrypt("")}, 6);
    }

    /**
     * Returns false and starts a request when the permission is missing. The caller then continues
     * only through onRequestPermissionsResult with the same code.
     */
    public boolean checkPermission(String permission, int requestCode) {
        boolean hasPermissionGranted = false;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            hasPermissionGranted = true;
        }

        return hasPermissionGranted;
    }

    /**
     * deniedPermissions is cleared on each call and lists the missing ones, but when any is
     * missing the whole array is requested.
     */
    public boolean checkPermissions(String[] permissions, int requestCode) {
        boolean hasPermissionGranted = false;
        deniedPermissions.clear();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            hasPermissionGranted = true;
        }
        return hasPermissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request delivers empty result arrays
        if (requestCode == 3) {
            // Only the first grant result is examined, both for the single camera permission (code
            // 3) and for the pair requested with code 6.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMap();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

        // A missing user is sent to login, and a user with invite state 0 and no invitation code
        // is sent to binding. Both finish here without inflating the layout, so later lifecycle
        // methods must not touch views in that case.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), CreateDateActivity.class);
            finish();
        } else if (MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            launch(BindInvitationCodeActivity.class);
            finish();
        } else {
            ObjectCache.remove(StringCrypt.decrypt(""));
            ObjectCache.remove(StringCrypt.decrypt(""));
            // The remembered place and picture are read before setContentView and initViews,
            // because initViews decides from them whether a place is preselected.
            placeName = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            placeId = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            placeLatitude = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            placeLongitude = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            picUrl = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            dateTypeIndex = PrefsHelper.getString2(StringCrypt.decrypt(""), null);
            setContentView(R.layout.meet_date_createdate);
            // argType and dateType must be read before initViews, which uses them to choose
            // between showing the type dialog and requesting places.
            argType = getIntent().getStringExtra(StringCrypt.decrypt(""));
            dateType = getIntent().getIntExtra(StringCrypt.decrypt(""), -1);
            initViews();
            setupAdapter(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the current intent, which onNewIntent replaces, so a push delivered to a running
        // instance is also handled here.
        String pushType = getIntent().getStringExtra(StringCrypt.decrypt(""));

        if (TextUtils.equals(pushType, StringCrypt.decrypt(""))) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

            launch(DetailTestActivitiy.class);
            // Clears the extra before finishing so that a later resume with the same intent does
            // not launch the detail screen again.
            getIntent().putExtra(StringCrypt.decrypt(""), (Serializable) null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the intent that first
        // started the activity.
        setIntent(intent);

        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    /**
     * Does nothing without a network. Otherwise it shows the loading dialog, which the request 51
     * branch of onResponse dismisses after filling places.
     */
    private void requestDateTypes(int dateType) {
        if (NetworkUtils.isNetworkAvailable(getSelf())) {
            showLoadingDialog(StringCrypt.decrypt(""));
            RequestFactory.buildStringIntRequest(MyApplication.getSavedAvatar(), dateType).send(getSelf(), 51, StringCrypt.decrypt(""));
        }
    }

    /**
     * Both longitude and latitude must be non-empty; either one alone does not count as a located
     * place.
     */
    protected boolean isPlaceValid(String lon, String lat) {
        return !TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Binds views and builds the date, time, type and pay dialogs. It relies on the place fields,
     * argType and dateType already being set by onCreate.
     */
    void initViews() {

        descLayout = (LinearLayout) findViewById(R.id.meet_date_createdate_desc_ll);

        picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picImage = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        picImage.setOnClickListener(clickListener);
        picImage.setTag(StringCrypt.decrypt(""));
        topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
        contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);

        backLayout = (LinearLayout) findViewById(R.id.createdate_back_ll);
        backLayout.setOnClickListener(clickListener);
        backImage = (ImageView) findViewById(R.id.createdate_back_img);
        backImage.setOnClickListener(clickListener);

        windowManager = getWindowManager();

        dateBtn = (Button) findViewById(R.id.createdate_date_btn);
        dateBtn.setBackgroundResource(R.drawable.meet_date_createdate_bg);
        dateBtn.setOnClickListener(clickListener);

        timeBtn = (Button) findViewById(R.id.createdate_time_btn);
        timeBtn.setOnClickListener(clickListener);
        timeImage = (ImageView) findViewById(R.id.createdate_time_img);
        issueBtn = (Button) findViewById(R.id.createdate_issue_btn);
        issueBtn.setOnClickListener(clickListener);

        addressBtn = (Button) findViewById(R.id.createdate_address_btn);
        addressBtn.setOnClickListener(clickListener);

        payTypeText = (TextView) findViewById(R.id.createdate_paytype_tv);
        payTypeText.setOnClickListener(clickListener);

        byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarText.setOnClickListener(clickListener);

        addressText = (TextView) findViewById(R.id.createdate_address_tv);
        addressText.setOnClickListener(clickListener);
        // A restored place counts only with both name and id. The map button is then disabled when
        // coordinates are stored and enabled when they are not.
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
            hasPlace = true;
            addressText.setText(placeName);
            addressText.setInputType(InputType.TYPE_NULL);

            if (!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)) {
                addressBtn.setEnabled(false);
            } else {
                addressBtn.setEnabled(true);
            }
        }

        dateTypeText = (TextView) findViewById(R.id.createdate_datetype_tv);
        dateTypeText.setOnClickListener(clickListener);

        payTypeGroup = (RadioGroup) findViewById(R.id.createdate_paytype_rg);
        aaRadio = (RadioButton) findViewById(R.id.createdate_paytype_aa_rb);
        myRadio = (RadioButton) findViewById(R.id.createdate_paytype_my_rb);
        youRadio = (RadioButton) findViewById(R.id.createdate_paytype_you_rb);
        aaRadio.setChecked(true);
        payTypeGroup.setOnCheckedChangeListener(payTypeListener);

        themeEdit = (EditText) findViewById(R.id.createdate_theme_et);

        // The calendar starts at the current moment; dateList gets the default label, today with a
        // suffix, and then 13 more days.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        String defaultDate = StringCrypt.decrypt("");
        dateBtn.setText(defaultDate);
        dateIndex = 0;
        dateList = new ArrayList<String>();
        dateList.add(defaultDate);
        dateList.add(dateFormat.format(calendar.getTime()) + StringCrypt.decrypt(""));
        todayDate = dateFormat.format(calendar.getTime());
        for (int i = 0; i < 13; i++) {
            // Calendar is lenient, so adding one to the day rolls over the month: January 31
            // becomes February 1.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            dateList.add(dateFormat.format(calendar.getTime()));
        }

        dateDialog = new DateDialog(this, R.style.Dialog, dateList);
        dateDialog.setListener(new DateDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String date, Integer index) {
                dateIndex = index;
                dateBtn.setText(date);
                // The default entry has no fixed day, so the time controls are hidden and
                // fillCreateDate later uses a date seven days ahead.
                if (index == 0) {
                    timeBtn.setVisibility(View.GONE);
                    timeImage.setVisibility(View.GONE);
                } else if (index == 1) {
                    timeBtn.setVisibility(View.VISIBLE);
                    timeImage.setVisibility(View.VISIBLE);
                    // The today entry carries a suffix in its list label, so the button gets the
                    // bare date, because its text is later parsed and sent as the date.
                    dateBtn.setText(todayDate);
                } else {
                    timeBtn.setVisibility(View.VISIBLE);
                    timeImage.setVisibility(View.VISIBLE);
                }
            }
        });
        timeBtn.setText(StringCrypt.decrypt(""));

        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        tagMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

        // Without a restored place, the type dialog opens at once only when argType equals one
        // particular value. With a restored place, the stored type is shown and locked against
        // clicks.
        if (!hasPlace) {
            if (TextUtils.equals(argType, StringCrypt.decrypt(""))) {
                dateTypeDialog = new TypeDialog(this, R.style.Dialog);
                dateTypeDialog.setListener(new TypeDialog.OnTypeSelectListener() {

                    @Override
                    public void onTypeSelected(String type, Integer index) {
                        dateType = index;
                        if (!"".equals(type)) {
                            dateTypeText.setText(type);
                            dateTypeText.setEnabled(true);
                            requestDateTypes(dateType);
                        }
                    }
                });
                dateTypeDialog.show();
            }
        } else {
            // Throws NumberFormatException if no numeric index was stored with the place.
            dateType = Integer.parseInt(dateTypeIndex);
            dateTypeText.setText(MyApplication.dateTypeNames[dateType]);
            dateTypeText.setInputType(InputType.TYPE_NULL);
            dateTypeText.setEnabled(false);
            dateTypeText.setOnClickListener(null);
        }
        // A non-empty argType replaces the type label and loads places in either branch above,
        // using whatever dateType holds at this point.
        if (!TextUtils.isEmpty(argType)) {
            dateTypeText.setText(argType);
            dateTypeText.setEnabled(true);
            requestDateTypes(dateType);
        }

        timeDialog = new TimeDialog(this, R.style.Dialog);
        timeDialog.setListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time, Integer index) {
                timeIndex = index;
                // An index of -1 resets the button to its initial label, and fillCreateDate then
                // uses duration code 1.
                if (index == -1) {
                    timeBtn.setText(StringCrypt.decrypt(""));
                } else {
                    timeBtn.setText(time);
                }
            }
        });

        if (!TextUtils.isEmpty(picUrl)) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            // Keeps a 720:312 aspect ratio relative to the screen width: a width of 1080 gives a
            // height of 468.
            picDisplayLayout.getLayoutParams().height = MyApplication.screen.width * 312 / 720;
            picImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(picUrl)));
            picImage.setTag(StringCrypt.decrypt(""));
            picImage.setClickable(true);
            picImage.setVisibility(View.VISIBLE);
        }

        payTypeDialog = new PayTypeDialog(this, R.style.Dialog);
        payTypeDialog.setListener(new PayTypeDialog.OnPayTypeSelectListener() {
            @Override
            public void onPayTypeSelected(String type, int index) {
                // The dialog is dismissed here, and the label and payType take the chosen entry,
                // overriding the radio group value.
                payTypeDialog.dismiss();

                payTypeText.setText(type);
                payType = index;
            }
        });
    }

    /**
     * onCreate passes false to build the adapter with the handler and the empty list; the request
     * 51 response passes true to hand over the new list.
     */
    private void setupAdapter(boolean update) {
        if (!update) {
            adapter = new DateAdapter(this, handler, places);
        } else {
            adapter.setData(places);
        }
    }

    /**
     * Showing hides the upload placeholder and sizes the picture to the full screen width and
     * 375dp height; hiding restores the placeholder.
     */
    private void setPicShown(boolean shown) {
        if (shown) {
            uploadPicLayout.setVisibility(View.GONE);
            picImage.setVisibility(View.VISIBLE);
            picImage.getLayoutParams().height = CommonUtils.dpToPx(currentActivity, 375.0F);
            picImage.getLayoutParams().width = MyApplication.screen.width;
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
        }
    }

    private RadioGroup.OnCheckedChangeListener payTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than the checkedId argument; an id outside the
            // three cases leaves payType unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.createdate_paytype_aa_rb:
                    payType = 2;
                    break;
                case R.id.createdate_paytype_my_rb:
                    payType = 0;
                    break;
                case R.id.createdate_paytype_you_rb:
                    payType = 1;
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.createdate_back_ll:
                    CreateDateActivity.this.finish();
                    break;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // The camera path needs permission code 3. When it is missing, the request
                    // result opens the camera instead of this call.
                    PhotoChoiceDialog choiceDialog = new PhotoChoiceDialog(CreateDateActivity.this, R.style.Dialog);
                    choiceDialog.show();
                    choiceDialog.setOnPickListener(new PhotoChoiceDialog.OnPhotoChoiceListener() {
                        @Override
                        public void onChoice(String type) {
                            if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
                                if (checkPermission(StringCrypt.decrypt(""), 3)) {
                                    openCamera();
                                }
                            } else if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
                                openPhotoSelector();
                            }
                        }
                    });
                break;
                case R.id.createdate_datetype_tv:
                    // Created on first click and reused afterwards, so its listener is attached
                    // only once.
                    if (dateTypeDialog == null) {
                        dateTypeDialog = new TypeDialog(CreateDateActivity.this, R.style.Dialog);

                        dateTypeDialog.setListener(new TypeDialog.OnTypeSelectListener() {

                            @Override
                            public void onTypeSelected(String type, Integer index) {
                                dateType = index;
                                if (!"".equals(type)) {
                                    dateTypeText.setText(type);
                                    dateTypeText.setEnabled(true);
                                    requestDateTypes(dateType);
                                }

                            }
                        });
                    }
                    dateTypeDialog.show();
                break;
                case R.id.createdate_paytype_tv:
                    payTypeDialog.show();
                break;
                case R.id.createdate_date_btn:
                    dateDialog.show();
                break;
                case R.id.createdate_time_btn:
                    timeDialog.show();
                break;
                case R.id.createdate_address_tv:

                    // A new dialog is built on each click so that it gets the current places list.
                    // Index -1 or below means a typed address, which is sent as a null place.
                    placeDialog = new AddressDialog(CreateDateActivity.this, R.style.Dialog, places);
                    placeDialog.setListener(new AddressDialog.OnAddressSubmitListener() {

                        @Override
                        public void onSubmit(String address, int index) {
                            placeDialog.dismiss();
                            placeName = address;
                            RecommendPlace place = index >= 0 ? places.get(index) : null;
                            handler.obtainMessage(111, index, 0, place).sendToTarget();
                        }
                    });
                    placeDialog.show();

                break;
                case R.id.createdate_address_btn:
                    // Opens the map at once only when the permissions are already granted;
                    // otherwise onRequestPermissionsResult does it.
                    if (onMainShown()) {
                        openMap();
                    }
                break;
                case R.id.createdate_bycar_tx: {
                    // Toggles between 0 and 1 and updates the label colour and drawable to match.
                    if (byCar == 1) {
                        byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issuedate_btn_choose2_nor), null, null, null);
                        byCar = 0;
                    } else {
                        byCarText.setTextColor(getResources().getColor(R.color.meet_text_color));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issuedate_btn_choose2_pre), null, null, null);
                        byCar = 1;
                    }

                }
                break;
                case R.id.createdate_issue_btn: {
                    if (validateInput()) {
                        showLoading(StringCrypt.decrypt(""));
                        if (StringCrypt.decrypt("").equals((String) picImage.getTag()) && imageFile != null) {
                            // A free limit of -1 means unlimited; otherwise creation is allowed
                            // while the limit exceeds the count. With a limit of 3, a count of 2
                            // passes, and a count of 3 caches the draft and image and opens the
                            // charge page.
                            if (MyApplication.account.getFreeDateLimit() == -1 || MyApplication.account.getFreeDateLimit() > MyApplication.account.getDateCount()) {
                                try {
                                    // Only the upload is sent here. The request 333 branch of
                                    // onResponse fills createDate and sends the create request
                                    // after the server returns the picture reference.
                                    RequestFactory.buildFileRequest(imageFile).send(getSelf(), 333, StringCrypt.decrypt(""));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                dismissDialog();
                                fillCreateDate();
                                ObjectCache.putAsync(StringCrypt.decrypt(""), imageFile);
                                ObjectCache.putAsync(StringCrypt.decrypt(""), createDate);
                                EventTracker.trackSettingsEvents();
                                openChargePage();
                            }
                        } else {
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + MyApplication.account.getFreeDateLimit() + StringCrypt.decrypt("") + MyApplication.account.getDateCount());
                            if (MyApplication.account.getFreeDateLimit() == -1 || MyApplication.account.getFreeDateLimit() > MyApplication.account.getDateCount()) {
                                fillCreateDate();
                                // Same quota rule as above, but without a picture createDate is
                                // filled and sent immediately as request 112.
                                RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, StringCrypt.decrypt(""));
                            } else {
                                dismissDialog();
                                fillCreateDate();
                                ObjectCache.putAsync(StringCrypt.decrypt(""), createDate);
                                EventTracker.trackSettingsEvents();
                                openChargePage();
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * A place with a name and both coordinates is shown in DateMapActivity, and the coordinates
     * must parse as doubles. Otherwise MapActivity is started for a result that arrives as request
     * 3333.
     */
    private void openMap() {
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)) {
            Intent intent = new Intent(this, DateMapActivity.class);
            intent.putExtra(StringCrypt.decrypt(""), Double.parseDouble(placeLongitude));
            intent.putExtra(StringCrypt.decrypt(""), Double.parseDouble(placeLatitude));
            intent.putExtra(StringCrypt.decrypt(""), placeName);
            intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, MapActivity.class), 3333);
        }
    }

    /**
     * Non-VIP users go to VipActivity with this class passed along; VIP users go straight to
     * ChargeCreateDateActivity.
     */
    protected void openChargePage() {
        if (!MyApplication.isVip()) {
            launchWithClass(VipActivity.class, StringCrypt.decrypt(""), CreateDateActivity.class);
        } else {
            launch(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Copies the form state into createDate. Time index -1, 0, 1 and 2 give duration codes 1, 3, 4
     * and 5, and any other index keeps the previous duration.
     */
    public void fillCreateDate() {
        createDate.dateId = !TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0;
        createDate.dateType = dateType;
        createDate.title = themeEdit.getText().toString();

        String timeHint = "";
        if (timeIndex == -1) {
            timeHint = StringCrypt.decrypt("");
            createDate.duration = 1;
        } else if (timeIndex == 0) {
            timeHint = StringCrypt.decrypt("");
            createDate.duration = 3;
        } else if (timeIndex == 1) {
            timeHint = StringCrypt.decrypt("");
            createDate.duration = 4;
        } else if (timeIndex == 2) {
            timeHint = StringCrypt.decrypt("");
            createDate.duration = 5;
        }

        // The default date entry overrides the duration to 2 and sends a day seven days from now
        // plus a suffix, so March 28 gives April 4. Other entries send the button date followed by
        // the time hint.
        if (dateIndex == 0) {
            createDate.duration = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
            createDate.dateTime = dateFormat.format(calendar.getTime()) + StringCrypt.decrypt("");
        } else {
            createDate.dateTime = dateBtn.getText().toString() + timeHint;
        }

        createDate.address = addressText.getText().toString();
        // Coordinates come from the recommended place when both are set; otherwise the map screen
        // values are used, which may be null.
        if (!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
            createDate.longitude = placeLongitude;
            createDate.latitude = placeLatitude;
        } else {
            createDate.longitude = fallbackLongitude;
            createDate.latitude = fallbackLatitude;
        }

        // The date type label is sent as content, and kind and extraY come from the last request
        // 111 response, if one arrived.
        createDate.content = dateTypeText.getText().toString();
        createDate.payType = payType;
        createDate.byCar = byCar;
        createDate.extraY = extraY;
        createDate.kind = kind;
        createDate.imageUrl = uploadedPic;
    }

    /**
     * Checks run in order and only the first failure shows a toast. The date must lie between now
     * and 30 days ahead (0 to 43200 minutes), and the theme must be non-empty after trim and
     * normalizeSpaces.
     */
    Boolean validateInput() {
        Boolean after = false;

        if (dateTypeText.getText().toString().equals(""))

            showToast2(StringCrypt.decrypt(""));
        else if (getMinutesUntilDate() < 0)
            showToast2(StringCrypt.decrypt(""));
        else if (getMinutesUntilDate() > 30 * 24 * 60)
            showToast2(StringCrypt.decrypt(""));
        else if (addressText.getText().toString().equals(""))
            showToast2(StringCrypt.decrypt(""));
        else if (normalizeSpaces(themeEdit.getText().toString().trim())
                .equals(""))
            showToast2(StringCrypt.decrypt(""));
        else
            after = true;

        return after;
    }

    /**
     * Returns whole minutes from now to the chosen date and time. Now is formatted and parsed
     * again, so it is cut to the format's precision, and a parse failure leaves the result at 0.
     */
    long getMinutesUntilDate() {
        Date d_t = null;
        Date new_d = null;
        Long sub = 0L;

        try {
            d_t = dateTimeFormat.parse(dateBtn.getText().toString() + " " + timeBtn.getText().toString());
            new_d = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());
            sub = d_t.getTime() - new_d.getTime();
            // Long division truncates toward zero: 5430 seconds becomes 90 minutes, and -30
            // seconds becomes 0, which still passes the "not in the past" check.
            sub = sub / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sub;
    }

    /**
     * True only when a place with name and id was restored from preferences; it is reset after a
     * successful create.
     */
    private boolean hasPlace = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the camera, the selector, the
        // crop screen or the map changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote to photoUri, and the file is handed to SelectImgActivity,
                    // whose result arrives as case 4.
                    imageFile = new File(FileUtils.getPath(getSelf(), photoUri));
                    Intent clipIt = new Intent(CreateDateActivity.this,
                            SelectImgActivity.class);
                    clipIt.putExtra(StringCrypt.decrypt(""), imageFile.getPath());
                    startActivityForResult(clipIt, 4);
                break;
                case 2: {
                    // A bitmap in the extras is written as a PNG to a fixed file under the
                    // external files path, and any failure shows a toast.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable(StringCrypt.decrypt(""));
                        try {
                            File f = new File(MyApplication.externalFilesPath,
                                    StringCrypt.decrypt(""));
                            f.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(f);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast2(StringCrypt.decrypt(""));
                        }
                    }
                }
                break;
                case 3:
                    String imagePath = data
                            .getStringExtra(StringCrypt.decrypt(""));

                    try {
                        // The selected path is URI-decoded before it goes to the crop screen,
                        // which also returns to case 4.
                        imageFile = new File(imagePath);
                        Logger.log(StringCrypt.decrypt(""), "" + Uri.decode(imageFile.getPath()));
                        Intent clipIt2 = new Intent(CreateDateActivity.this, SelectImgActivity.class);

                        clipIt2.putExtra(StringCrypt.decrypt(""), Uri.decode(imageFile.getPath()));

                        startActivityForResult(clipIt2, 4);
                    } catch (Exception e) {
                        showToast2(StringCrypt.decrypt(""));
                    }
                break;
                case 4:
                    selectedImagePath = data.getStringExtra(StringCrypt.decrypt(""));

                    Logger.log(StringCrypt.decrypt(""), "" + selectedImagePath);
                    // The cropped image is shown only when an earlier case set imageFile. The tag
                    // marks the picture as local, which the issue button checks before uploading.
                    if (imageFile != null) {
                        Bitmap bitmap = BitmapUtils.loadBitmap(selectedImagePath);
                        picImage.setVisibility(View.VISIBLE);
                        picImage.setImageBitmap(bitmap);
                        picImage.setTag(StringCrypt.decrypt(""));
                        setPicShown(true);
                    }
                break;
                case 3333:
                    // The map result gives fallback coordinates and an address text, and placeId
                    // and the place coordinates are left unchanged.
                    fallbackLongitude = data.getExtras().getString(StringCrypt.decrypt(""));
                    fallbackLatitude = data.getExtras().getString(StringCrypt.decrypt(""));
                    addressText.setText(data.getExtras().getString(StringCrypt.decrypt("")));
                break;
            }
        }
    }

    ;

    @Override
    public void onResponse(JsonResponse response, int requestType) {
        // On success, kind, detail and the extra values are stored and the create request is sent
        // at once, keeping the loading dialog open for it.
        if (requestType == 111) {
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                kind = response.getJson().optString(StringCrypt.decrypt(""));
                detail = response.getJson().optString(StringCrypt.decrypt(""));
                extraX = response.getJson().optString(StringCrypt.decrypt(""));
                extraY = response.getJson().optString(StringCrypt.decrypt(""));

                fillCreateDate();

                RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, StringCrypt.decrypt(""));
            } else {
                dismissDialog();
                showToast2(response.getJson().optString(StringCrypt.decrypt("")));
            }
        } else if (requestType == 112) {
            // The loading dialog is dismissed before the result is checked, so it closes on both
            // success and failure.
            dismissDialog();
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                if (MyApplication.account != null && MyApplication.account.isReviewed()) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }

                // Stores the returned id and the current user id. The remembered place keys are
                // then cleared in preferences and in memory, so the next form starts without a
                // preselected place.
                PrefsHelper.putLong(StringCrypt.decrypt(""), response.getJson().optLong(StringCrypt.decrypt("")));
                PrefsHelper.putLong(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                PrefsHelper.putString(StringCrypt.decrypt(""), null);
                PrefsHelper.putString(StringCrypt.decrypt(""), null);
                PrefsHelper.putString(StringCrypt.decrypt(""), null);
                PrefsHelper.putString(StringCrypt.decrypt(""), null);
                PrefsHelper.putString(StringCrypt.decrypt(""), null);
                placeName = null;
                placeLatitude = null;
                placeLongitude = null;
                placeId = null;
                picUrl = null;
                hasPlace = false;
                launch(DetailTestActivitiy.class);
                // Raising the local count keeps the quota check in the issue button correct for
                // the next creation without reloading the account.
                MyApplication.account.setDateCount(MyApplication.account.getDateCount() + 1);
                MyApplication.refreshState();
                EventTracker.trackMatchEvents();
                AnalyticsEvents.trackDateCreated();
                finish();


            } else {
                showToast2(response.getJson().optString(StringCrypt.decrypt("")));
            }
        } else if (requestType == 333) {

            // After a successful upload, the picture reference is stored, then createDate is
            // filled and sent, so the created date carries the image.
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                uploadedPic = response.getJson().optString(StringCrypt.decrypt(""));
                fillCreateDate();

                RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, StringCrypt.decrypt(""));
            } else {
                dismissDialog();
                showToast2(response.getJson().optString(StringCrypt.decrypt("")));
            }
        } else if (requestType == 51) {
            dismissDialog();
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                // The adapter gets the list only when it is non-empty, though the field is
                // replaced even by an empty or null result.
                places = ResponseParser.parseRecommendPlaceList(response.getJson());
                if (places != null && places.size() > 0) {
                    setupAdapter(true);
                }

            } else {
                showToast2(response.getJson().optString(StringCrypt.decrypt("")));
            }
        }
    }

    /**
     * Error handling is left entirely to BaseActivity.
     */
    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
    }

    /**
     * Replaces every match of the pattern with a single space; validateInput compares the result
     * with the empty string.
     */
    protected String normalizeSpaces(String str) {
        return str.replaceAll(StringCrypt.decrypt(""), " ");
    }

    private void openCamera() {
        Intent intentCamera = new Intent(
                StringCrypt.decrypt(""));

        // The file name includes the current time in milliseconds so that each capture gets a new
        // file, and photoUri keeps it for case 1.
        photoUri = Uri.fromFile(new File(MyApplication.externalFilesPath,
                StringCrypt.decrypt("") + String.valueOf(System.currentTimeMillis())
                        + StringCrypt.decrypt("")));

        intentCamera.putExtra(StringCrypt.decrypt(""), photoUri);
        try {
            intentCamera.putExtra(StringCrypt.decrypt(""), true);
            // When no camera app can handle the intent, the exception is only printed and nothing
            // else happens.
            startActivityForResult(intentCamera, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(CreateDateActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringCrypt.decrypt(""), false);
        // The selector result returns as request code 3 with the chosen path in its extras.
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent dispatcherEvent) {
        boolean after = false;
        // Enter and D-pad centre key events are consumed here and never reach the views, for
        // example the theme field. All other keys go through the normal dispatch.
        switch (dispatcherEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                after = true;
                break;
            default:
                after = super.dispatchKeyEvent(dispatcherEvent);
                break;
        }

        return after;
    }

    @Override
    public void onKeyboardChanged(boolean show, boolean rs) {
        // Stores the keyboard state reported by the base activity.
        this.keyboardShown = show;
        this.keyboardFlag = rs;
    }
}
