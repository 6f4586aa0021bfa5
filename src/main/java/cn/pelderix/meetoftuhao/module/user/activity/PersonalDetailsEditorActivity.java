/*
 * Edits the signed-in user's profile and avatar, then sends the changes to the server. onCreate
 * binds the views through onMainShown, copies the editable fields of MyApplication.currentUser
 * into the draft user, and fills the labels. Taps reach clickListener, which either reveals an
 * inline EditText or opens a picker dialog whose listener writes into both a label and the draft;
 * focusListener copies typed text back when a field loses focus. The avatar path runs camera or
 * album, then crop, then onActivityResult, then an upload answered in onResponse case 222. Saving
 * sends the draft as request 112, whose reply is merged into currentUser by mergeUserInfo and then
 * persisted.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.request.JsonResponse;
import frame.cache.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

public class PersonalDetailsEditorActivity extends BaseActivity {

    /**
     * Clickable rows, one per profile field; onMainShown attaches clickListener to each, and the
     * handler tells them apart by view id.
     */
    private RelativeLayout sexLayout, nicknameLayout,birthdayLayout, signatureLayout;
    private RelativeLayout maritalStatusLayout, pointLayout,heightWeightLayout;
    private RelativeLayout occupationLayout;
    /**
     * Being static, this holds the row of the most recently created instance and can be reached
     * from other classes without an instance.
     */
    public static RelativeLayout hometownLayout;
    private RelativeLayout interestLayout;
    private RelativeLayout oftenLayout;
    /**
     * Each text field uses a pair: an EditText for typing and a TextView label. Only one of the
     * pair is meant to be visible at a time. clickListener swaps to the edit, and focusListener
     * swaps back once the text is non-empty.
     */
    private EditText nicknameEdit;
    private LinearLayout editorLayout;
    private SimpleDraweeView headImage;
    private View backLayout;
    // 选择头像
    private PhotoChoiceDialog photoDialog;
    private LinearLayout headImageLayout;
    private TextView sexText, nicknameText, birthdayText,weightHeightText,maritalStatusText;
    private TextView interestText;
    private TextView signatureText;
    private EditText signatureEdit;
    private TextView sexHintText, birthdayHintText,pointHintText;
    private TextView maritalStatusHintText, pointText;
    private TextView heightWeightHintText;
    private EditText occupationEdit;
    private TextView occupationText;
    private TextView hometownHintText, hometownText;
    private EditText interestEdit;
    private EditText oftenEdit;
    private TextView oftenText;

    /**
     * Set to the absolute path of the image file just before each avatar upload starts.
     */
    private String avatarPath; // 选中头像的文件路径
    /**
     * Output file of the most recent crop. cropImage creates it with a timestamped name, and
     * onActivityResult case 4 uploads it.
     */
    private File cameraFile;
    /**
     * Input image for the crop. openCamera sets it to the camera's output target, and the album
     * result sets it to the chosen file.
     */
    private Uri cropSourceUri;
    private View finishButton;
    // 日历
    private BirthdayDialog birthdayDialog;
    // 婚否
    private MaritalStatusDialog maritalStatusDialog;
    // 女点
    private WomanTemperamentDialog pointSelectDialog;
    // 男点
    private ManTemperamentDialog pointPickerDialog;
    // 身高、体重
    private Double heightValue, weightValue;
    private HeightWeightDialog heightWeightDialog;
    // 性别
    private SexDialog sexDialog;
    // 故乡所在地 选择
    private HometownDialog hometownDialog;
    /**
     * Read from the launching intent. After a successful response 111 the screen clear-top
     * launches this class, or HomeActivity when it is null.
     */
    private Class nextActivityClass;
    /**
     * Set by mergeUserInfo when the server's nickname differs from the cached one. Response 112
     * then refreshes the RongIM cache and notifies HomeFragmentManager only when this is true.
     */
    private boolean profileChanged;

    /**
     * Draft of the edited profile. It is sent whole in the update request, so any field not copied
     * in onCreate or set by an editor goes out unset.
     */
    private User user = new User();

    /**
     * Becomes true after a successful avatar upload, case 222.
     */
    private Boolean avatarUploaded = false;
    /**
     * Filled only when response 121 arrives. Opening the birthday dialog before then passes null
     * to BirthdayDialog.
     */
    private String serverDate; // 服务器日期
    /**
     * Formats heightValue and weightValue into the height/weight dialog's edits.
     */
    private Format decimalFormat = new DecimalFormat(StringCrypt.decrypt(""));;

    /**
     * The order matters here. setContentView must come before onMainShown so that findViewById
     * finds the views, and every view field is used only after onMainShown. The server-date
     * request goes out first so its reply is likely to be in before the birthday dialog is opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor2);
        // The reply comes back through onResponse with request code 121.
        RequestFactory.buildServerDateRequest().send(getSelf(), 121);
        onMainShown();

        // The extra is cast to Class. A missing extra yields null, which the case 111 branch
        // handles by falling back to HomeActivity.
        nextActivityClass = (Class) getIntent().getSerializableExtra(StringCrypt.decrypt(""));

        // This removes the listener that onMainShown has just attached, so taps on the sex row do
        // nothing on this screen.
        sexLayout.setOnClickListener(null);

        // Thirteen fields are copied into the draft. Avatar, location, user type and state are not
        // copied; the avatar has its own upload path.
        user.setSex(MyApplication.currentUser.getSex());
        user.setNickname(MyApplication.currentUser.getNickname());
        user.setBirthday(MyApplication.currentUser.getBirthday());
        user.setSignature(MyApplication.currentUser.getSignature());
        user.setTemperament(MyApplication.currentUser.getTemperament());
        user.setMaritalStatus(MyApplication.currentUser.getMaritalStatus());
        user.setHeight(MyApplication.currentUser.getHeight());
        user.setWeight(MyApplication.currentUser.getWeight());
        user.setOccupation(MyApplication.currentUser.getOccupation());
        user.setHometownProvince(MyApplication.currentUser.getHometownProvince());
        user.setHometownCity(MyApplication.currentUser.getHometownCity());
        user.setInterest(MyApplication.currentUser.getInterest());
        user.setFavoriteThings(MyApplication.currentUser.getFavoriteThings());

        // 初始化头像
        headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(MyApplication.currentUser.getAvatarUrl())));

        // The sex label is always shown. Values 0 and 1 each get a fixed label, and any other
        // value leaves the label's text as the layout set it.
        sexHintText.setVisibility(View.GONE);
        sexText.setVisibility(View.VISIBLE);
        if (MyApplication.currentUser.getSex() == 0)
            sexText.setText(StringCrypt.decrypt(""));
        else if (MyApplication.currentUser.getSex() == 1)
            sexText.setText(StringCrypt.decrypt(""));
        // 初始化昵称

        nicknameText.setVisibility(View.VISIBLE);
        nicknameEdit.setVisibility(View.GONE);
        nicknameText.setText(MyApplication.currentUser.getNickname());

        // 初始化生日

        if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
            birthdayHintText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.VISIBLE);
            birthdayText.setText(MyApplication.currentUser.getBirthday());

        }

        // 初始化个人签名
        if (MyApplication.currentUser.getSignature() != null && !"".equals(MyApplication.currentUser.getSignature())) {
            signatureEdit.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(MyApplication.currentUser.getSignature());
        }

        // 初始化身高体重
        if (MyApplication.currentUser.getHeight() != null && MyApplication.currentUser.getWeight() != null) {
            weightHeightText.setVisibility(View.VISIBLE);
            heightWeightHintText.setVisibility(View.GONE);
            weightHeightText.setText(MyApplication.currentUser.getHeight() + StringCrypt.decrypt("") + MyApplication.currentUser.getWeight()
                    + StringCrypt.decrypt(""));
            heightValue = MyApplication.currentUser.getHeight();
            weightValue = MyApplication.currentUser.getWeight();

        }
        // 初始化職業
        if (MyApplication.currentUser.getOccupation() != null && !"".equals(MyApplication.currentUser.getOccupation())) {
            occupationEdit.setVisibility(View.GONE);
            occupationText.setVisibility(View.VISIBLE);
            occupationText.setText(MyApplication.currentUser.getOccupation());
        }
        // Province must be non-null, and city must be non-null and non-empty. The label joins the
        // two around a fixed separator, the same format the hometown dialog listener writes.
        if (MyApplication.currentUser.getHometownProvince() != null && MyApplication.currentUser.getHometownCity() != null
                && !"".equals(MyApplication.currentUser.getHometownCity())) {

            hometownHintText.setVisibility(View.VISIBLE);
            hometownHintText.setVisibility(View.GONE);
            hometownText.setText(MyApplication.currentUser.getHometownProvince() + StringCrypt.decrypt("") + MyApplication.currentUser.getHometownCity());
        }
        // 初始化兴趣爱好
        if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
            interestEdit.setVisibility(View.GONE);
            interestText.setVisibility(View.VISIBLE);
            interestText.setText(MyApplication.currentUser.getInterest());
        }

        // 初始化喜欢做的事
        if (MyApplication.currentUser.getFavoriteThings() != null && !"".equals(MyApplication.currentUser.getFavoriteThings())) {
            oftenEdit.setVisibility(View.GONE);
            oftenText.setVisibility(View.VISIBLE);
            oftenText.setText(MyApplication.currentUser.getFavoriteThings());
        }

        // 初始化婚否
        if (MyApplication.currentUser.getMaritalStatus() != null && MyApplication.currentUser.getMaritalStatus() != 0) {

            maritalStatusHintText.setVisibility(View.GONE);
            maritalStatusText.setVisibility(View.VISIBLE);
            switch (MyApplication.currentUser.getMaritalStatus()) {

                case 1:
                    maritalStatusText.setText(StringCrypt.decrypt(""));
                    break;

                case 2:
                    maritalStatusText.setText(StringCrypt.decrypt(""));
                    break;

                case 3:
                    maritalStatusText.setText(StringCrypt.decrypt(""));
                    break;

                case 4:
                    maritalStatusText.setText(StringCrypt.decrypt(""));
                    break;

                case 5:
                    maritalStatusText.setText(StringCrypt.decrypt(""));
                    break;
            }
        }
        // 初始化女點男點
        if (MyApplication.currentUser.getTemperament() != null && MyApplication.currentUser.getTemperament() != 0) {

            pointHintText.setVisibility(View.GONE);
            pointText.setVisibility(View.VISIBLE);
            pointText.setText(MyApplication.labelsB[MyApplication.currentUser.getTemperament()]);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Request code 1 is a camera capture and 3 is an
     * album pick, and both lead to a crop. 4 is the finished crop, which is uploaded. 2 reads a
     * bitmap from the result extras, writes it as a PNG and uploads that file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The bitmap is taken from the result extras; without extras nothing happens
                    // and no upload starts.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable(StringCrypt.decrypt(""));
                        try {
                            // The name is fixed, so every such result overwrites the same file.
                            // mkdirs creates the folder on first use.
                            File file = new File(MyApplication.externalFilesPath, StringCrypt.decrypt(""));
                            file.getParentFile().mkdirs();
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            avatarPath = file.getAbsolutePath();
                            showLoadingDialog(StringCrypt.decrypt(""));
                            // The upload reply arrives in onResponse under request code 222, the
                            // same as the crop path below.
                            RequestFactory.buildUploadAvatarRequest(file, MyApplication.getSavedUserId().longValue(), MyApplication.getToken())
                                    .upload(getSelf(), 222, StringCrypt.decrypt(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast2(StringCrypt.decrypt(""));
                        }
                    }
                    break;
                case 4:
                    // cameraFile is the crop output created by the last cropImage call, so this
                    // uploads the cropped image.
                    if (cameraFile != null) {
                        avatarPath = cameraFile.getAbsolutePath();
                        showLoadingDialog(StringCrypt.decrypt(""));
                        RequestFactory.buildUploadAvatarRequest(cameraFile, MyApplication.getSavedUserId().longValue(), MyApplication.getToken())
                                .upload(getSelf(), 222, StringCrypt.decrypt(""));
                    }
                    break;
                case 1:
                    // The camera has written to cropSourceUri, set in openCamera. The crop is
                    // asked for 720 by 720 pixels, and code 4 routes its result back to the case
                    // above.
                    cropImage(720, 720, 4);
                    break;
                case 3:
                    // The album screen returns a file path in an extra. A missing path makes new
                    // File throw, which is caught and reported by toast.
                    String filePath = data.getStringExtra(StringCrypt.decrypt(""));
                    try {
                        cropSourceUri = Uri.fromFile(new File(filePath));
                        cropImage(720, 720, 4);
                    } catch (Exception e) {
                        showToast2(StringCrypt.decrypt(""));
                    }
                    break;
            }
        }
    }

    /**
     * Replies are routed by the request code given at send time. 112 is the profile update, 121
     * the server date and 222 the avatar upload; 111 is handled like 112 but also adopts login
     * data and navigates away.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject obj = response.getJson();
        switch (requestCode) {
            case 111:
                dismissDialog();
                // A status of 0 means success; otherwise the server's message is shown by toast at
                // the else branch.
                if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }

                    User thisUser = ResponseParser.parseUser(obj);

                    // When no user is cached, the parsed reply becomes the cached user before
                    // login id, login name and sign are stamped onto it.
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = thisUser;
                    }

                    MyApplication.currentUser.setLoginId(Long.valueOf(MyApplication.getLoginId()));
                    MyApplication.currentUser.setLoginName(MyApplication.getLoginName());
                    MyApplication.currentUser.setAuthSign(response.getJson().optString(StringCrypt.decrypt("")));
                    // The merge must run before saveCurrentUser so that the persisted copy
                    // includes the server's values.
                    mergeUserInfo(thisUser);
                    MyApplication.saveCurrentUser();
                    MyApplication.refreshUserInfo();
                    // A clear-top launch of the target, followed by finish, leaves this editor off
                    // the back stack.
                    if (nextActivityClass != null) {
                        launchClearTop(nextActivityClass);
                    } else {
                        launchClearTop(HomeActivity.class);
                    }
                    finish();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;
            case 112:

                dismissDialog();
                if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    if (MyApplication.userDataConfig != null
                            && MyApplication.userDataConfig.isEnabled()) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                    User thisUser = ResponseParser.parseUser(obj);
                    // mergeUserInfo compares nicknames before copying, so profileChanged is
                    // already decided when the check below runs.
                    mergeUserInfo(thisUser);
                    MyApplication.currentUser.setAuthSign(response.getJson().optString(StringCrypt.decrypt("")));
                    MyApplication.saveCurrentUser();

                    // Only a changed nickname pushes the new name and avatar into the RongIM user
                    // cache, keyed by the user id turned into a string, and notifies the home
                    // screen.
                    if (profileChanged) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(MyApplication.currentUser.getUserId().longValue() +
                                "", MyApplication.currentUser.getNickname(),
                                Uri.parse(MyApplication.currentUser.getAvatarUrl())));
                        HomeFragmentManager.notifyUserInfoChanged();
                    }
                    // On success the screen closes. On failure it stays open with the draft
                    // intact, so the user can retry.
                    finish();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;

            case 121:
                // Kept for the birthday dialog and logged. This case shows no dialog and dismisses
                // none.
                serverDate = response.getJson().optString(StringCrypt.decrypt(""));
                Logger.log(StringCrypt.decrypt(""), serverDate);
                break;

            // A successful upload stores the returned avatar URL in preferences and on the cached
            // user, saves the user, and refreshes the head image, the RongIM cache and the home
            // screen.
            case 222:
                dismissDialog();
                if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    avatarUploaded = true;
                    String url = response.getJson().optString(StringCrypt.decrypt(""));
                    PrefsHelper.putString(StringCrypt.decrypt(""), url);
                    MyApplication.currentUser.setAvatarUrl(url);
                    MyApplication.currentUser.setNickname(url);
                    String signature = response.getJson().optString(StringCrypt.decrypt(""));
                    if (signature != null) {
                        MyApplication.currentUser.setAuthSign(signature);
                    }
                    MyApplication.saveCurrentUser();
                    PrefsHelper.putString(StringCrypt.decrypt(""), url);
                    if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                    // The avatar image is reloaded from the new server URL rather than from the
                    // local file.
                    headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(url)));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(MyApplication.currentUser.getUserId().longValue() +
                            "", MyApplication.currentUser.getNickname(),
                            Uri.parse(url)));
                    HomeFragmentManager.notifyUserInfoChanged();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    /**
     * Builds a capture intent whose output is a timestamped file under
     * MyApplication.externalFilesPath. That location is kept in cropSourceUri so result code 1 can
     * crop it. If no app can handle the intent, the exception is only logged and nothing else
     * happens.
     */
    private void openCamera() {
        Intent openCameraIntent = new Intent(StringCrypt.decrypt(""));
        cropSourceUri = Uri.fromFile(new File(MyApplication.externalFilesPath,
                StringCrypt.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringCrypt.decrypt("")));
        openCameraIntent.putExtra(StringCrypt.decrypt(""), cropSourceUri);
        try {
            openCameraIntent.putExtra(StringCrypt.decrypt(""), true);
            startActivityForResult(openCameraIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the in-app photo selector with one boolean extra set to false. Its result returns as
     * request code 3 carrying a file path.
     */
    private void openAlbum() {
        Intent intent = new Intent(PersonalDetailsEditorActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringCrypt.decrypt(""), false);
        startActivityForResult(intent, 3);
    }

    /**
     * Each call creates a fresh timestamped output file and stores it in cameraFile, so a later
     * upload uses the newest crop. The caller's request code decides where the result lands; for
     * example, cropImage(720, 720, 4) passes 720 and 720 as size extras and returns at case 4.
     */
    private void cropImage(int outputX, int outputY, int requestCode) {
        cameraFile = new File(MyApplication.externalFilesPath,
                StringCrypt.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringCrypt.decrypt(""));
        Uri output = Uri.fromFile(cameraFile);

        final Intent intent = new Intent(StringCrypt.decrypt(""));
        intent.setDataAndType(cropSourceUri, StringCrypt.decrypt(""));
        intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // When no installed activity matches the crop intent, a toast is shown and nothing is
        // started, so no upload follows.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // These extras are the two integers 1, the requested output width and height, boolean
            // flags, the output file URI and the JPEG format name.
            intent.putExtra(StringCrypt.decrypt(""), 1);
            intent.putExtra(StringCrypt.decrypt(""), 1);
            intent.putExtra(StringCrypt.decrypt(""), outputX);
            intent.putExtra(StringCrypt.decrypt(""), outputY);
            intent.putExtra(StringCrypt.decrypt(""), true);
            intent.putExtra(StringCrypt.decrypt(""), true);
            intent.putExtra(StringCrypt.decrypt(""), output);
            intent.putExtra(StringCrypt.decrypt(""), false);
            intent.putExtra(StringCrypt.decrypt(""), Bitmap.CompressFormat.JPEG.toString());

        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only delegates to the superclass; no view state is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Binds every view field and attaches the shared listeners. It must run after setContentView
     * and before any view field is used; onCreate calls it right after requesting the server date.
     */
    void onMainShown() {
        backLayout = findViewById(R.id.personaldetails_back_ly);
        // focusListener switches on view id and has no case for this view, so focus changes here
        // have no effect.
        backLayout.setOnFocusChangeListener(focusListener);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back button through the same exit check as the hardware back key.
                handleExit();

            }
        });
        editorLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        // Tapping empty space reaches clickListener, whose first steps move focus to this layout.
        // That makes any open edit lose focus and commit its text.
        editorLayout.setOnClickListener(clickListener);
        finishButton = findViewById(R.id.personaldetail_editor_finish_ll);
        finishButton.setOnClickListener(clickListener);
        headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
        headImageLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_head_img_ll);
        headImage.setOnClickListener(clickListener);
        headImageLayout.setOnClickListener(clickListener);
        sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        sexLayout.setOnClickListener(clickListener);
        sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);
        nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        nicknameLayout.setOnClickListener(clickListener);
        nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        nicknameEdit.setOnFocusChangeListener(focusListener);
        nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        birthdayLayout.setOnClickListener(clickListener);
        birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);
        signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        signatureLayout.setOnClickListener(clickListener);
        signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signatureEdit.setOnFocusChangeListener(focusListener);
        signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);
        maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalStatusLayout.setOnClickListener(clickListener);
        maritalStatusHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalStatusText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);
        pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        pointLayout.setOnClickListener(clickListener);
        pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);
        heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        heightWeightLayout.setOnClickListener(clickListener);
        heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        weightHeightText = (TextView) findViewById(R.id.personaldetail_editor_weight_height_text);
        occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        occupationLayout.setOnClickListener(clickListener);
        occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupationEdit.setOnFocusChangeListener(focusListener);
        occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);
        hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        hometownLayout.setOnClickListener(clickListener);
        hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);
        interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interestLayout.setOnClickListener(clickListener);
        interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interestEdit.setOnFocusChangeListener(focusListener);
        interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);
        oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        oftenLayout.setOnClickListener(clickListener);
        oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        oftenEdit.setOnFocusChangeListener(focusListener);
        oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
    }

    /**
     * Asks the input method service, obtained by a fixed service name, to show the soft keyboard
     * for the given view with no flags.
     */
    void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
        imm.showSoftInput(v, 0);
    }

    /**
     * Shared tap handler for every row, the head image and the finish button.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taking focus first forces any open EditText to lose focus, so focusListener commits
            // its text to the label and draft before this tap is handled.
            editorLayout.setFocusable(true);
            editorLayout.setFocusableInTouchMode(true);
            editorLayout.requestFocus();
            switch (v.getId()) {

                // The head image and its container fall through to the same code.
                case R.id.personaldetail_editor_head_img:

                case R.id.personaldetail_editor_head_img_ll:
                    photoDialog = new PhotoChoiceDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    photoDialog.setOnPickListener(new PhotoChoiceDialog.OnPhotoChoiceListener() {
                        @Override
                        public void onChoice(String type) {
                            // The camera option first needs the camera permission. If it is not
                            // yet granted, a request is made and openCamera runs later from
                            // onRequestPermissionsResult.
                            if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
                                // 调用相机
                                if (checkCameraPermission()) {
                                    openCamera();
                                }

                            } else if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
                                // 从相册选择
                                openAlbum();
                            }
                        }
                    });
                    if (!photoDialog.isShowing()) {
                        photoDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_nickname_rl:
                    // Inline edit: the label's text is copied into the edit with the cursor at the
                    // end, for example "Tom" with the selection at 3. The edit then gets focus and
                    // the keyboard is shown.
                    nicknameEdit.setVisibility(View.VISIBLE);
                    nicknameText.setVisibility(View.GONE);
                    nicknameEdit.setText(nicknameText.getText().toString());
                    nicknameEdit.setSelection(nicknameText.getText().toString().length());
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    nicknameEdit.requestFocus();
                    showKeyboard(nicknameEdit);
                    break;
                case R.id.personaldetail_editor_signature_rl:

                    signatureEdit.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                    signatureEdit.setText(signatureText.getText().toString());
                    signatureEdit.setSelection(signatureText.getText().toString().length());
                    signatureEdit.setFocusable(true);
                    signatureEdit.setFocusableInTouchMode(true);
                    signatureEdit.requestFocus();
                    showKeyboard(signatureEdit);

                    break;

                case R.id.personaldetail_editor_maritalstatus_rl:
                    maritalStatusDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    // The dialog returns both a display text and an integer code; the code goes
                    // into the draft, the same integer that onCreate maps back to labels.
                    maritalStatusDialog.setListener(new MaritalStatusDialog.OnMaritalStatusSelectedListener() {
                        @Override
                        public void onSelected(String maritalStatus, int intMaritalStatus) {
                            maritalStatusHintText.setVisibility(View.GONE);
                            maritalStatusText.setText(maritalStatus);
                            user.setMaritalStatus(intMaritalStatus);
                        }
                    });

                    if (!maritalStatusDialog.isShowing()) {
                        maritalStatusDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_heightweight_rl:
                    heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    // The prefill happens only when both values are known; otherwise the dialog
                    // opens with its own defaults.
                    if (heightValue != null && weightValue != null) {
                        heightWeightDialog.heightEdit.setText(decimalFormat.format(heightValue));
                        heightWeightDialog.weightEdit.setText(decimalFormat.format(weightValue));

                    }

                    heightWeightDialog
                            .setOnPickListener(new HeightWeightDialog.HeightWeightListener() {
                                @Override
                                public void onConfirm(String heightStr, String weightStr) {
                                    // A confirm is accepted only when both strings are non-empty.
                                    // The label is rebuilt from the parsed Double, so an input of
                                    // "170" shows as "170.0".
                                    if (!"".equals(heightStr) && !"".equals(weightStr)) {
                                        heightWeightHintText.setVisibility(View.GONE);
                                        heightValue = Double.valueOf(heightStr);
                                        weightValue = Double.valueOf(weightStr);
                                        weightHeightText
                                                .setText(String.valueOf(heightValue)
                                                        + StringCrypt.decrypt("")
                                                        + String.valueOf(weightValue)
                                                        + StringCrypt.decrypt(""));
                                        user.setHeight(Double.valueOf(heightStr));
                                        user.setWeight(Double.valueOf(weightStr));
                                    }
                                }
                            });
                    if (!heightWeightDialog.isShowing()) {
                        heightWeightDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_sex_rl:
                    // Temperament options depend on sex, so any pending temperament is cleared,
                    // both in the draft and on screen, before sex can change.
                    if (!pointHintText.getText().toString().equals("") || null != user.getTemperament()) {
                        pointHintText.setVisibility(View.VISIBLE);
                        pointHintText.setText("");
                        pointText.setText("");
                        user.setTemperament(null);
                    }
                    // Resets the red error background that a failed save may have set on this row.
                    sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
                    sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    sexDialog.setListener(new SexDialog.OnSexSelectedListener() {

                        @Override
                        public void onSelected(String selected) {

                            sexHintText.setVisibility(View.GONE);
                            sexText.setText(selected);

                            // A selected label equal to one fixed string maps to sex 1; anything
                            // else maps to 0.
                            if (selected.equals(StringCrypt.decrypt(""))) {
                                user.setSex(1);

                            } else {
                                user.setSex(0);
                            }
                        }
                    });

                    if (!sexDialog.isShowing()) {
                        sexDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_birthday_rl:
                    String defaultDatePoit;
                    // The dialog starts at the saved birthday, or at a fixed default when none is
                    // saved. It also receives serverDate, which is null if response 121 has not
                    // yet arrived.
                    if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
                        defaultDatePoit = MyApplication.currentUser.getBirthday();
                    } else {
                        defaultDatePoit = StringCrypt.decrypt("");
                    }

                    birthdayDialog = new BirthdayDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog, serverDate, defaultDatePoit);
                    birthdayDialog.setOnPickListener(new BirthdayDialog.BirthdaySelectListener() {
                        @Override
                        public void onSelect(StringBuffer birthday) {
                            birthdayHintText.setVisibility(View.GONE);
                            birthdayText.setText(birthday);
                            // Concatenating with "" turns the StringBuffer into a String for the
                            // draft.
                            user.setBirthday(birthday + "");
                        }
                    });
                    if (!birthdayDialog.isShowing()) {
                        birthdayDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_piont_rl:
                    // The dialog is chosen by comparing the sex label's text against two fixed
                    // strings, not by user.getSex(). If neither matches, a toast is shown and no
                    // dialog opens.
                    if (sexText.getText().toString().equals(StringCrypt.decrypt(""))) {
                        pointSelectDialog = new WomanTemperamentDialog(
                                PersonalDetailsEditorActivity.this, R.style.Dialog);
                        pointSelectDialog
                                .setListener(new WomanTemperamentDialog.OnWomanTemperamentSelectedListener() {
                                    @Override
                                    public void onSelected(String temperamentText,
                                            Integer temperamentId) {
                                        pointHintText.setVisibility(View.GONE);
                                        pointText.setText(temperamentText);
                                        user.setTemperament(temperamentId);
                                    }
                                });
                        if (!pointSelectDialog.isShowing()) {
                            pointSelectDialog.show();
                        }
                    } else if (sexText.getText().toString().equals(StringCrypt.decrypt(""))) {

                        pointPickerDialog = new ManTemperamentDialog(
                                PersonalDetailsEditorActivity.this, R.style.Dialog);
                        pointPickerDialog
                                .setListener(new ManTemperamentDialog.OnTemperamentSelectedListener() {
                                    @Override
                                    public void onSelected(String temperamentText,
                                            Integer temperamentId) {
                                        pointHintText.setVisibility(View.GONE);
                                        pointText.setText(temperamentText);
                                        user.setTemperament(temperamentId);
                                    }
                                });
                        if (!pointPickerDialog.isShowing()) {
                            pointPickerDialog.show();
                        }

                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                StringCrypt.decrypt(""),
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.personaldetail_editor_interest_rl:

                    interestEdit.setVisibility(View.VISIBLE);
                    interestText.setVisibility(View.GONE);
                    interestEdit.setText(interestText.getText().toString());
                    interestEdit.setSelection(interestText.getText().toString().length());
                    interestEdit.setFocusable(true);
                    interestEdit.setFocusableInTouchMode(true);
                    interestEdit.requestFocus();
                    showKeyboard(interestEdit);

                    break;

                case R.id.personaldetail_editor_often_rl:
                    oftenEdit.setVisibility(View.VISIBLE);
                    oftenText.setVisibility(View.GONE);
                    oftenEdit.setText(oftenText.getText().toString());
                    oftenEdit.setSelection(oftenText.getText().toString().length());
                    oftenEdit.setFocusable(true);
                    oftenEdit.setFocusableInTouchMode(true);
                    oftenEdit.requestFocus();
                    showKeyboard(oftenEdit);

                    break;
                case R.id.personaldetail_editor_occupation_rl:
                    occupationEdit.setVisibility(View.VISIBLE);
                    occupationText.setVisibility(View.GONE);
                    occupationEdit.setText(occupationText.getText().toString());
                    occupationEdit.setSelection(occupationText.getText().toString().length());
                    occupationEdit.setFocusable(true);
                    occupationEdit.setFocusableInTouchMode(true);
                    occupationEdit.requestFocus();
                    showKeyboard(occupationEdit);

                    break;

                case R.id.personaldetail_editor_hometown_rl:
                    // This dialog is built once and reused, with its listener set once. The first
                    // tap shows it at once; later taps show it after 500 ms, and only if it is not
                    // already showing.
                    if (hometownDialog == null) {
                        hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                        hometownDialog.setListener(new HometownDialog.OnHometownSelectedListener() {
                            @Override
                            public void onSelected(String province, String city) {
                                hometownHintText.setVisibility(View.GONE);
                                hometownText.setText(province + StringCrypt.decrypt("") + city);
                                user.setHometownProvince(province);
                                user.setHometownCity(city);
                            }
                        });
                        hometownDialog.show();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!hometownDialog.isShowing()) {
                                    hometownDialog.show();
                                }
                            }
                        }, 500);
                    }
                    break;

                case R.id.personaldetail_editor_finish_ll:
                    try {
                        // Hides the keyboard using oftenEdit's window token, which is the token of
                        // the whole window. Any exception is ignored so the save can go on.
                        InputMethodManager imm = (InputMethodManager) getSystemService(StringCrypt
                                .decrypt(""));
                        imm.hideSoftInputFromWindow(oftenEdit
                                .getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    // Validation reads the sex and nickname labels, not the draft. Both must be
                    // non-empty; otherwise a toast is shown and each empty row gets the error
                    // background.
                    if (sexText.getText().toString().equals("")
                            && nicknameText.getText().toString().equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                StringCrypt.decrypt(""),
                                Toast.LENGTH_LONG).show();
                        sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                        nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                    } else if (!nicknameText.getText().toString().equals("")
                            && !sexText.getText().toString().equals("")) {
                        showLoading(StringCrypt.decrypt(""), "");
                        // A temperament of 0 is the unset value, as in onCreate, so it is sent as
                        // null.
                        if (user.getTemperament() != null && user.getTemperament() == 0) {
                            user.setTemperament(null);
                        }
                        // The update carries the whole draft. The screen closes only when response
                        // 112 succeeds.
                        RequestFactory.buildUpdateUserRequest(MyApplication.getSavedUserId().longValue(), MyApplication.getToken(), user)
                                .send(getSelf(), 112);
                    } else if (sexText.getText().toString().equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this, StringCrypt
                                .decrypt(""), Toast.LENGTH_LONG)
                                .show();
                        sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this, StringCrypt
                                .decrypt(""), Toast.LENGTH_LONG)
                                .show();
                        nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                    }
                    break;
            }
        }
    };

    /**
     * When an edit loses focus, its text is written to both the label and the draft. The view
     * swaps back to the label only when the text is non-empty, so an emptied field stays editable.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:
                    if (!hasFocus) {
                        // The nickname is trimmed and passed through
                        // CommonUtils.removeSpecialChars before it is stored. The visibility check
                        // below reads the raw, untrimmed edit text.
                        String nicknameTemp = nicknameEdit.getText().toString().trim();
                        nicknameText.setText(CommonUtils.removeSpecialChars(nicknameTemp));
                        user.setNickname(CommonUtils.removeSpecialChars(nicknameTemp));
                        if (!"".equals(nicknameEdit.getText().toString())) {
                            nicknameEdit.setVisibility(View.GONE);
                            nicknameText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case R.id.personaldetail_editor_often_edt:
                    if (!hasFocus) {
                        oftenText.setText(oftenEdit.getText().toString());
                        user.setFavoriteThings(oftenEdit.getText().toString());
                        if (!"".equals(oftenEdit.getText().toString())) {
                            oftenEdit.setVisibility(View.GONE);
                            oftenText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case R.id.personaldetail_editor_interest_edt:
                    if (!hasFocus) {
                        interestText.setText(interestEdit.getText().toString());
                        user.setInterest(interestEdit.getText().toString());
                        if (!"".equals(interestEdit.getText().toString())) {
                            interestEdit.setVisibility(View.GONE);
                            interestText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case R.id.personaldetail_editor_occupation_edt:
                    if (!hasFocus) {
                        occupationText.setText(occupationEdit.getText().toString());
                        user.setOccupation(occupationEdit.getText().toString());
                        if (!"".equals(occupationEdit.getText().toString())) {
                            occupationEdit.setVisibility(View.GONE);
                            occupationText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case R.id.personaldetail_editor_signature_edt:
                    if (!hasFocus) {
                        signatureText.setText(signatureEdit.getText().toString());
                        user.setSignature(signatureEdit.getText().toString());
                        if (!"".equals(signatureEdit.getText().toString())) {
                            signatureEdit.setVisibility(View.GONE);
                            signatureText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Every key returns false without calling the superclass; the back key also runs handleExit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                break;
        }
        return false;
    }

    /**
     * Decides whether leaving needs a confirmation. Focus first moves to editorLayout so the last
     * typed text is committed to the draft before the comparison.
     */
    void handleExit() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
            imm.hideSoftInputFromWindow(oftenEdit
                    .getWindowToken(), 0);
        } catch (Exception e) {
        }

        editorLayout.setFocusable(true);
        editorLayout.setFocusableInTouchMode(true);
        editorLayout.requestFocus();
        // Differing profile states between the draft and the cached user ask for confirmation.
        // Otherwise only the nickname decides: an empty draft nickname closes at once, and a
        // changed one asks.
        if (!user.getProfileState().equals(MyApplication.currentUser.getProfileState())) {
            showExitConfirmDialog();
        } else {
            if (user.getNickname() == null || user.getNickname().equals("")) {
                finish();
            } else if (!TextUtils.equals(user.getNickname(), MyApplication.currentUser.getNickname())) {
                showExitConfirmDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Confirm sends the draft as request 112, and the screen then closes from onResponse on
     * success. Cancel dismisses the dialog and closes the screen, discarding the draft.
     */
    void showExitConfirmDialog() {
        final DatePromptDialog dialog = new DatePromptDialog(this, R.style.Dialog);
        dialog.setTitle(StringCrypt.decrypt(""));
        dialog.cancelButton.setText(StringCrypt.decrypt(""));
        dialog.confirmButton.setText(StringCrypt.decrypt(""));
        dialog.setListener(new DatePromptDialog.OnConfirmListener() {
            @Override
            public void onConfirmed() {
                showLoading(StringCrypt.decrypt(""), "");
                if (user.getTemperament() != null && user.getTemperament() == 0) {
                    user.setTemperament(null);
                }
                RequestFactory.buildUpdateUserRequest(MyApplication.getSavedUserId().longValue(), MyApplication.getToken(), user).send(getSelf(), 112);
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Copies values from the server's parsed user into MyApplication.currentUser. Each field is
     * copied only when it is present, and the cached value is kept otherwise. The nickname
     * comparison runs before any copy, so profileChanged reflects the cached value as it was
     * before this merge.
     */
    void mergeUserInfo(User thisUser) {
        if (!TextUtils.equals(MyApplication.currentUser.getNickname(), thisUser.getNickname())) {
            profileChanged = true;
        }
        if (thisUser != null) {
            // 前面的target是原值，后面的是新的要赋的值，如果不为空就赋新值，否则保留原值
            if (!TextUtils.isEmpty(thisUser.getNickname())) {
                MyApplication.currentUser.setNickname(thisUser.getNickname());
            }
            if (!TextUtils.isEmpty(thisUser.getBirthday())) {
                MyApplication.currentUser.setBirthday(thisUser.getBirthday());
            }
            if (!TextUtils.isEmpty(thisUser.getSignature())) {
                MyApplication.currentUser.setSignature(thisUser.getSignature());
            }
            if (!TextUtils.isEmpty(thisUser.getMaritalStatus() + "")) {
                MyApplication.currentUser.setMaritalStatus(thisUser.getMaritalStatus());
            }
            if (!TextUtils.isEmpty(thisUser.getTemperament() + "")) {
                MyApplication.currentUser.setTemperament(thisUser.getTemperament());
            }

            if (thisUser.getHeight() != null && thisUser.getHeight() != Double.NaN) {
                MyApplication.currentUser.setHeight(thisUser.getHeight());
            }
            if (thisUser.getWeight() != null && thisUser.getWeight() != Double.NaN) {
                MyApplication.currentUser.setWeight(thisUser.getWeight());
            }
            if (!TextUtils.isEmpty(thisUser.getInterest())) {
                MyApplication.currentUser.setInterest(thisUser.getInterest());
            }
            if (!TextUtils.isEmpty(thisUser.getFavoriteThings())) {
                MyApplication.currentUser.setFavoriteThings(thisUser.getFavoriteThings());
            }
            if (!TextUtils.isEmpty(thisUser.getOccupation())) {
                MyApplication.currentUser.setOccupation(thisUser.getOccupation());
            }
            if (!TextUtils.isEmpty(thisUser.getHometownCity())) {
                MyApplication.currentUser.setHometownCity(thisUser.getHometownCity());
            }
            if (!TextUtils.isEmpty(thisUser.getHometownProvince())) {
                MyApplication.currentUser.setHometownProvince(thisUser.getHometownProvince());
            }
            if (thisUser.getLatitude() != null && thisUser.getLatitude() != Double.NaN) {
                MyApplication.currentUser.setLatitude(thisUser.getLatitude());
            }
            if (thisUser.getLongitude() != null && thisUser.getLongitude() != Double.NaN) {
                MyApplication.currentUser.setLongitude(thisUser.getLongitude());
            }
            if (!TextUtils.isEmpty(thisUser.getAvatarUrl())) {
                MyApplication.currentUser.setAvatarUrl(thisUser.getAvatarUrl());
            }
            if (!TextUtils.isEmpty(thisUser.getNickname())) {
                MyApplication.currentUser.setNickname(thisUser.getNickname());
            }
            // Object-valued fields such as user type, avatar switch and state are copied only when
            // non-null.
            if (thisUser.getUserType() != null) {
                MyApplication.currentUser.setUserType(thisUser.getUserType());
            }
            if (thisUser.getAvatarSwitch() != null) {
                MyApplication.currentUser.setAvatarSwitch(thisUser.getAvatarSwitch()
                );
            }
            if (thisUser.getState() != null) {

                MyApplication.currentUser.setState(thisUser.getState());
            }
        }
    }
    /**
     * Returns true only when the camera permission is already granted. Otherwise a request goes
     * out with code 3 and the camera opens later from onRequestPermissionsResult.
     */
    protected boolean checkCameraPermission() {
        if (requestPermissionIfNeeded(StringCrypt.decrypt(""), 3)) {
            return true;
        }
        return false;
    }
    /**
     * Returns true when the permission is already granted. Otherwise it starts the system
     * permission request for this single permission and returns false at once, without waiting for
     * the answer.
     */
    public boolean requestPermissionIfNeeded(String permission,
                                             int reqestPermissionRequestCode) {
        if (ContextCompat.checkSelfPermission(PersonalDetailsEditorActivity.this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    PersonalDetailsEditorActivity.this, new String[]{permission},
                    reqestPermissionRequestCode);
            return false;
        }
        return true;
    }
    /**
     * Only code 3 with a first result of granted opens the camera. A denial does nothing, and the
     * length check covers a cancelled request that returns an empty array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }
    /**
     * Enter and D-pad center events, both down and up, are consumed here and never reach any view.
     * Every other key goes to the superclass dispatch, which leads on to onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
