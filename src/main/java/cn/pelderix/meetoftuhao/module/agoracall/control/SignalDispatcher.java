/*
 * Singleton that turns signaling callbacks into calls on the one registered SignalListener,
 * adapting each callback's arguments to a listener method. Nothing is posted to a Handler, so the
 * listener runs on whatever thread calls the dispatcher, and a listener that touches views must
 * switch to the main thread itself. Every method checks for a null listener and drops the event
 * when none is set. Several listener methods serve more than one callback, so the mapping below
 * decides which method each event reaches.
 */
package cn.pelderix.meetoftuhao.module.agoracall.control;

import java.util.Arrays;

/**
 * 信令事件分发: SignalingService收到的信令回调转给当前通话界面
 */
public class SignalDispatcher {

    /**
     * Parameters the dispatcher has no value for arrive as null or 0. For example, onPeerJoined
     * always gets a null channelId and onChannelAttrUpdated a null account and uid 0.
     */
    public interface SignalListener {
        void onRoomError(int code);

        void onRoomJoined(int code);

        void onMediaState(int networkStateCode, int mediaState);

        void onPeerLeft(int code);

        void onCallEnded(int code);

        void onMessage(String message);

        void onInviteReceived(String channelId, int result);

        void onInviteAccepted(String channelId, int result);

        void onInviteRejected(String channelId, int result);

        void onInviteFailed(String channelId, int result);

        void onPeerMessage(String peerId, String channelId, int code, String message);

        void onPeerJoined(String peerId, String channelId, int code);

        void onPeerMessageAck(String channel, String account, int code, String message);

        void onPeerSignal(String channel, String account, int code, String message);

        void onRemoteStream(String channel, String account, int code, int remoteStreamState, String message);

        void onChannelEvent(String channel, String account, int code, String message);

        void onPeerOffline(String channel, String account, int code);

        void onChannelAttrUpdated(String channel, String account, int uid, String name, String value, String type);

        void onChannelStateChanged(String channel, int code);

        void onDebugLog(String text);

        void onChannelQueryResult(String channel, int code, String result);

        void onInviteMessageReceived(String channel, String account, int uid, String extra);

        void onChannelCleared(String channel);

        void onUserMessage(String account, String status);

        void onStreamState(String peerId, int localStreamState, int mediaState);
    }

    private static final SignalDispatcher instance = new SignalDispatcher();
    private SignalListener listener;

    public static SignalDispatcher getInstance() {
        return instance;
    }

    /**
     * Replaces the current listener; passing null stops all delivery.
     */
    public void setListener(SignalListener listener) {
        this.listener = listener;
    }

    /**
     * Only the uid reaches the listener, as onRoomJoined's code; fd is dropped.
     */
    public void onLoginSuccess(int uid, int fd) {
        if (listener != null) listener.onRoomJoined(uid);
    }

    public void onLoginFailed(int ecode) {
        if (listener != null) listener.onRoomError(ecode);
    }

    /**
     * Logout reuses onChannelStateChanged with a null channel, while join results pass the channel
     * id they were given.
     */
    public void onLogout(int ecode) {
        if (listener != null) listener.onChannelStateChanged(null, ecode);
    }

    /**
     * Reconnect progress goes through onMediaState: the retry count with state 0 while
     * reconnecting, and the fd with state 1 once reconnected.
     */
    public void onReconnecting(int nretry) {
        if (listener != null) listener.onMediaState(nretry, 0);
    }

    public void onReconnected(int fd) {
        if (listener != null) listener.onMediaState(fd, 1);
    }

    /**
     * Join success and join failure share onChannelStateChanged; success passes 0 as the code and
     * failure passes the error code.
     */
    public void onChannelJoined(String channelID) {
        if (listener != null) listener.onChannelStateChanged(channelID, 0);
    }

    public void onChannelJoinFailed(String channelID, int ecode) {
        if (listener != null) listener.onChannelStateChanged(channelID, ecode);
    }

    /** 离开频道后关闭通话界面 */
    public void onChannelLeaved(String channelID, int elapsed) {
        if (listener != null) listener.onInviteAccepted(channelID, elapsed);
    }

    /**
     * The peer account goes in as peerId, with a null channelId and the uid as code.
     */
    public void onChannelUserJoined(String account, int uid) {
        if (listener != null) listener.onPeerJoined(account, null, uid);
    }

    public void onChannelUserLeaved(String account, int uid) {
        if (listener != null) listener.onPeerLeft(uid);
    }

    /**
     * Only the account names reach the listener, as onDebugLog text such as [a, b]; the uids are
     * dropped.
     */
    public void onChannelUserList(String[] accounts, int[] uids) {
        if (listener != null) listener.onDebugLog(Arrays.toString(accounts));
    }

    /**
     * The user count is handed over as a decimal string, so 3 becomes "3".
     */
    public void onChannelQueryUserNumResult(String channelID, int error, int num) {
        if (listener != null) listener.onChannelQueryResult(channelID, error, String.valueOf(num));
    }

    public void onQueryUserStatusResult(String account, String status) {
        if (listener != null) listener.onUserMessage(account, status);
    }

    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        if (listener != null) listener.onChannelAttrUpdated(channelID, null, 0, name, value, type);
    }

    public void onInviteReceived(String channelID, String account, int uid, String extra) {
        if (listener != null) listener.onInviteMessageReceived(channelID, account, uid, extra);
    }

    /**
     * Only the channel and uid are passed on; the account is dropped.
     */
    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        if (listener != null) listener.onInviteReceived(channelID, uid);
    }

    /** 对方接听: 加入语音频道 */
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        // The uid fills onPeerMessageAck's code slot and extra becomes its message.
        if (listener != null) listener.onPeerMessageAck(channelID, account, uid, extra);
    }

    /** 对方拒绝或呼叫失败: 结束等待 */
    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        // Refusal and failure both arrive through onPeerSignal. Here the uid fills the code slot,
        // while onInviteFailed below puts its error code there, so the listener sees either a uid
        // or an error code in that slot.
        if (listener != null) listener.onPeerSignal(channelID, account, uid, extra);
    }

    public void onInviteFailed(String channelID, String account, int uid, int code, String extra) {
        if (listener != null) listener.onPeerSignal(channelID, account, code, extra);
    }

    /** 对方挂断 */
    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        // The uid fills onPeerOffline's code parameter; extra is dropped.
        if (listener != null) listener.onPeerOffline(channelID, account, uid);
    }

    /** 自己挂断 */
    public void onInviteEndByMyself(String channelID, String account, int uid) {
        // The message argument is always null for this event.
        if (listener != null) listener.onChannelEvent(channelID, account, uid, null);
    }

    /**
     * Only msgData reaches the listener, with the remote stream state fixed at 0; msgType and
     * extra are dropped.
     */
    public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
        if (listener != null) listener.onRemoteStream(channelID, account, uid, 0, msgData);
    }

    /**
     * The message id is passed in onInviteFailed's channelId slot, with the error code as result.
     */
    public void onMessageSendError(String messageID, int ecode) {
        if (listener != null) listener.onInviteFailed(messageID, ecode);
    }

    /**
     * Send success is reported only as a debug log line holding the message id.
     */
    public void onMessageSendSuccess(String messageID) {
        if (listener != null) listener.onDebugLog(messageID);
    }

    public void onMessageAppReceived(String msg) {
        if (listener != null) listener.onMessage(msg);
    }

    /**
     * Instant and channel messages both use onPeerMessage. Instant ones carry a null channelId,
     * which lets a listener tell the two apart.
     */
    public void onMessageInstantReceive(String account, int uid, String msg) {
        if (listener != null) listener.onPeerMessage(account, null, uid, msg);
    }

    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        if (listener != null) listener.onPeerMessage(account, channelID, uid, msg);
    }
}
