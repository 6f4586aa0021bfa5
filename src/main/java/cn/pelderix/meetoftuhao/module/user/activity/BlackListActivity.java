/*
 * Shows the current user's blacklist and lets entries be removed. The adapter gets the handler and
 * posts either message 1111 with a User, which opens the removal dialog, or message 110, which
 * opens that user's profile. Both paths store the user in selectedUser, and later replies and
 * results act on it. The list is loaded by request 1111. Removal happens through request 99, or
 * through a profile screen started for result that reports a removal. In both cases selectedUser
 * is dropped from the adapter's list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.UserBlacklistAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {

    //黑名单列表控件
    private ListView listView;
    private UserBlacklistAdapter adapter;

    /**
     * Shared by the dialog, the request 99 reply and onActivityResult; whichever user was picked
     * last is the one removed from the list.
     */
    private User selectedUser;

    /**
     * Request code for the profile screen, matched again in onActivityResult.
     */
    private final int detailRequestCode = 114;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    selectedUser = (User)msg.obj;
                    onMainShown();
                    break;
                case 110:
                    selectedUser = (User)msg.obj;
                    // With no current user the tap does nothing.
                    if (MyApplication.currentUser!=null) {
                        // Ids are compared with longValue so the two Long objects are compared by
                        // value, not by reference; picking yourself opens your own home screen and
                        // writes nothing to prefs.
                        if (selectedUser.getUserId().longValue() == MyApplication.currentUser
                                .getUserId().longValue()) {
                            launch(MeHomeActivity.class);
                            return;
                        }

                        // The profile screen gets no id in its intent; the id is stored in shared
                        // preferences under a decrypted key just before launch.
                        PrefsHelper.putLong(StringCrypt.decrypt(""),
                                selectedUser.getUserId());
                        Intent intent=new Intent(BlackListActivity.this,OthersHomeActivity.class);
                        startActivityForResult(intent, detailRequestCode);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user the screen hands off to the login route and closes, skipping
        // the layout and the list request.
        if(MyApplication.getCurrentUserId() == null){
            IntentUtils.startActivityOrLogin(getSelf(), BlackListActivity.class);
            finish();
        }else {
            this.setContentView(R.layout.yh_user_blacklist);

            TitleBar titleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
            titleBar.setup(R.drawable.x_yh_top_back,
                    StringCrypt.decrypt(""));
            titleBar.leftView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    BlackListActivity.this.finish();
                }

            });
            listView = (ListView) findViewById(R.id.user_blacklist_listview);
            // The adapter starts with no users and is filled when request 1111 returns.
            adapter = new UserBlacklistAdapter(getSelf(), null, handler);
            listView.setAdapter(adapter);

            showLoadingDialog(null);
            RequestFactory.buildEmptyRequest2().send(getSelf(), 1111);
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        dismissDialog();
        JSONObject jsonResult = response.getJson();
        // A non-zero status shows the server message for any request and skips both list updates
        // below.
        int status = jsonResult.optInt(StringCrypt.decrypt(""));
        if (status != 0) {
            showToast2(""
                    + jsonResult.optString(StringCrypt.decrypt("")));
        }
        if (requestCode == 1111 && status == 0) {
            Vector<User> blackList = ResponseParser.parseUserList2(jsonResult);
            adapter.setUsers(blackList);
        }
        // Request 99 is the removal sent from the dialog.
        if (requestCode == 99 && status == 0) {
            adapter.users.remove(selectedUser);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds and shows a one-item dialog titled with selectedUser's nickname; item 0 sends removal
     * request 99 with a loading message.
     */
    private void onMainShown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf());
        builder.setTitle(selectedUser.getNickname());
        builder.setItems(
                new String[] {
                        StringCrypt.decrypt(""),
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showLoadingDialog(StringCrypt
                                        .decrypt(""));
                                RequestFactory.buildOneStatusRequest(selectedUser.getUserId()).send(
                                        getSelf(),
                                        99,
                                        StringCrypt
                                                .decrypt(""));

                                break;

                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == detailRequestCode) {
            // The profile screen may return OK without data; in that case nothing is removed.
            if (data == null) {
                return;
            }
            boolean removed = data.getBooleanExtra(StringCrypt.decrypt(""), false);
            if (removed) {
                adapter.users.remove(selectedUser);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
