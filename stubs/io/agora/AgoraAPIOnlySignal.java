// Stand-in for the Agora signalling SDK (io.agora.AgoraAPIOnlySignal, not served): a plain signalling client with no
// server. Logging in with an account calls back onLoginSuccess; joining and leaving a channel, inviting (the peer
// is told: onInviteReceivedByPeer) and ending an invite call back as the SDK does, on the caller's thread. A query of
// a user's status answers "1" for the logged-in account and "0" for anyone else. deliverInvite() is what the server
// does when another user invites this one.
package io.agora;

import android.content.Context;
import android.text.TextUtils;

public class AgoraAPIOnlySignal {

    private static AgoraAPIOnlySignal instance;

    private NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack();
    private String account;
    private int status;
    private int uid;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    /** 0 logged out, 1 logging in, 2 logged in. */
    public int getStatus() {
        return status;
    }

    public int isOnline() {
        return status == 2 ? 1 : 0;
    }

    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        if (TextUtils.isEmpty(account)) {
            status = 0;
            callBack.onLoginFailed(101);
            return;
        }
        this.account = account;
        this.uid = uid != 0 ? uid : account.hashCode() & 0x7fffffff;
        status = 2;
        callBack.onLoginSuccess(this.uid, 1);
    }

    public void logout() {
        status = 0;
        account = null;
        callBack.onLogout(0);
    }

    public void channelJoin(String channelID) {
        if (status != 2) {
            callBack.onChannelJoinFailed(channelID, 102);
            return;
        }
        callBack.onChannelJoined(channelID);
    }

    public void channelLeave(String channelID) {
        callBack.onChannelLeaved(channelID, 0);
    }

    public void channelInviteUser2(String channelID, String account, String extra) {
        if (status != 2) {
            callBack.onInviteFailed(channelID, account, 0, 102, extra);
            return;
        }
        callBack.onInviteReceivedByPeer(channelID, account, 0);
    }

    public void channelInviteAccept(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
        callBack.onInviteEndByMyself(channelID, account, uid);
    }

    public void queryUserStatus(String account) {
        callBack.onQueryUserStatusResult(account, status == 2 && TextUtils.equals(account, this.account) ? "1" : "0");
    }

    /** What the server does when another user invites this one to a channel. */
    public void deliverInvite(String channelID, String fromAccount, int fromUid, String extra) {
        callBack.onInviteReceived(channelID, fromAccount, fromUid, extra);
    }
}
