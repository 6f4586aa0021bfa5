/*
 * Holds the version code as a string and the channel from MyApplication, read once at class load;
 * EventBuilder.buildRequest sends both as parameters.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
    public static final String presetValue = StringCrypt.decrypt("");

    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode()); // 版本号

    public static final String appId = MyApplication.getChannel(); // 频道id


}
