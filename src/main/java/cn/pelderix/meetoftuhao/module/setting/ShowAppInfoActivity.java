/*
 * Info screen reached from PasswordCompareDialog. It shows the build channel, lets the user pick a
 * location stored as an int code from 0 to 12 in preferences, and offers restart and quit actions
 * behind confirmation dialogs. onMainShown registers the radio listener before checkLocationRadio
 * runs. Because of that order, the initial check can fire onCheckedChanged and write the same code
 * back.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;

public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    private LinearLayout backLayout;
    private TextView channelText,restartText,quitText;
    private RadioGroup locationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_show_appinfo_layout);
        onMainShown();
        checkLocationRadio();
    }

    /**
     * 初始化元素
     */
    private void onMainShown() {
        backLayout = (LinearLayout)findViewById(R.id.setting_show_appinfo_back_ly);
        channelText = (TextView)findViewById(R.id.setting_show_appinfo_channel_tv);
        locationGroup = (RadioGroup)findViewById(R.id.setting_show_appinfo_location_rg);

        restartText = (TextView)findViewById(R.id.setting_show_appinfo_restart_tv);
        quitText = (TextView)findViewById(R.id.setting_show_appinfo_quit_tv);

        // Concatenating "" turns whatever Config.channel holds into a String for setText.
        channelText.setText(Config.channel + "");

        backLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        locationGroup.setOnCheckedChangeListener(this);

    }

    /**
     * Maps the stored code to a button: codes 1–12 select a city button, and 0 or any other value
     * selects the default button. For example, a stored 7 checks the hangz button.
     */
    private void checkLocationRadio() {
        switch (PrefsHelper.getInt2(StringCrypt.decrypt(""), 0)) {
        case 1:
            locationGroup.check(R.id.setting_show_appinfo_location_beij_rb);
            break;
        case 2:
            locationGroup.check(R.id.setting_show_appinfo_location_shangh_rb);
            break;
        case 3:
            locationGroup.check(R.id.setting_show_appinfo_location_guangz_rb);
            break;
        case 4:
            locationGroup.check(R.id.setting_show_appinfo_location_shenz_rb);
            break;
        case 5:
            locationGroup.check(R.id.setting_show_appinfo_location_tianj_rb);
            break;
        case 6:
            locationGroup.check(R.id.setting_show_appinfo_location_chengd_rb);
            break;
        case 7:
            locationGroup.check(R.id.setting_show_appinfo_location_hangz_rb);
            break;
        case 8:
            locationGroup.check(R.id.setting_show_appinfo_location_qingd_rb);
            break;
        case 9:
            locationGroup.check(R.id.setting_show_appinfo_location_wuh_rb);
            break;
        case 10:
            locationGroup.check(R.id.setting_show_appinfo_location_baod_rb);
            break;
        case 11:
            locationGroup.check(R.id.setting_show_appinfo_location_kaif_rb);
            break;
        case 12:
            locationGroup.check(R.id.setting_show_appinfo_location_dat_rb);
            break;
        default:
            locationGroup.check(R.id.setting_show_appinfo_location_default_rb);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_show_appinfo_back_ly:
            finish();
            break;
        case R.id.setting_show_appinfo_restart_tv:
            //重启应用
            AlertDialog.Builder restartBuilder = null;
             restartBuilder  = new AlertDialog.Builder(this)
            .setTitle(StringCrypt.decrypt(""))
            .setMessage(StringCrypt.decrypt(""))
            .setNegativeButton(StringCrypt.decrypt(""), null)
            .setPositiveButton(StringCrypt.decrypt(""), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                // The package's launch intent is started with CLEAR_TOP, and finishAllActivities
                // then closes every existing screen, so the app comes back at its entry point.
                Intent startActivity = ShowAppInfoActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(ShowAppInfoActivity.this.getBaseContext().getPackageName());
                startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShowAppInfoActivity.this.startActivity(startActivity);
                MyApplication.finishAllActivities();
              }

            });
            restartBuilder.show();
            break;
        case R.id.setting_show_appinfo_quit_tv:
            //安全退出
            AlertDialog.Builder quitBuilder = null;
            quitBuilder = new AlertDialog.Builder(this).setTitle(StringCrypt.decrypt(""))
                    .setMessage(StringCrypt.decrypt(""))
                    .setNegativeButton(StringCrypt.decrypt(""), null)
                    .setPositiveButton(StringCrypt.decrypt(""),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Quit logs out before relaunching, then clears a stored boolean flag.
                            // It finishes only this activity, unlike restart, which finishes all
                            // activities.
                            MyApplication.logout2();
                            Intent startActivity = ShowAppInfoActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(ShowAppInfoActivity.this.getBaseContext().getPackageName());
                            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ShowAppInfoActivity.this.startActivity(startActivity);
                            PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
                            finish();
                        }
                       
                    });
            quitBuilder.show();
            break;
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Inverse of checkLocationRadio: each city button stores its code 1–12, and the default
        // button stores 0, as does an unknown id. Both switches must change together, or a saved
        // choice reloads on the wrong button.
        switch (checkedId) {
        case R.id.setting_show_appinfo_location_default_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 0);
            break;
        case R.id.setting_show_appinfo_location_beij_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 1);
            break;
        case R.id.setting_show_appinfo_location_shangh_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 2);
            break;
        case R.id.setting_show_appinfo_location_guangz_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 3);
            break;
        case R.id.setting_show_appinfo_location_shenz_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 4);
            break;
        case R.id.setting_show_appinfo_location_tianj_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 5);
            break;
        case R.id.setting_show_appinfo_location_chengd_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 6);
            break;
        case R.id.setting_show_appinfo_location_hangz_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 7);
            break;
        case R.id.setting_show_appinfo_location_qingd_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 8);
            break;
        case R.id.setting_show_appinfo_location_wuh_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 9);
            break;
        case R.id.setting_show_appinfo_location_baod_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 10);
            break;
        case R.id.setting_show_appinfo_location_kaif_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 11);
            break;
        case R.id.setting_show_appinfo_location_dat_rb:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 12);
            break;
        default:
            PrefsHelper.putInt(StringCrypt.decrypt(""), 0);
        }

    }
}
