// Stand-in for the Rong IM SDK (io.rong.imkit.fragment.ConversationFragment, not served): a conversation screen.
// Its uri (argument "uri", else the activity's intent data) is rong://<package>/conversation/<type>?targetId=<id>;
// without a "targetId" parameter the uri's first parameter names the target (the app writes its keys hidden).
// It inflates the layout rc_fr_conversation (list rc_list, input bar rc_extension with rc_edit_text and
// rc_container_layout), shows the conversation's stored messages through onResolveAdapter()'s adapter and the
// registered providers, follows new ones, records voice messages and sends the pictures chosen.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment implements AbsListView.OnScrollListener, RongIMClient.OnMessagesChangedListener {

    private static Conversation.ConversationType showingType;
    private static String showingTargetId;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private ListView mList;
    private MessageListAdapter mListAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    /** True while the conversation is on screen (its messages need no notification). */
    public static boolean isShowing(Conversation.ConversationType type, String targetId) {
        return type == showingType && TextUtils.equals(targetId, showingTargetId);
    }

    public Uri getUri() {
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable("uri");
        if (uri == null && getActivity() != null) {
            uri = getActivity().getIntent().getData();
        }
        return uri;
    }

    public MessageListAdapter onResolveAdapter(android.content.Context context) {
        return new MessageListAdapter(context);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getActivity().getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getResources().getIdentifier("rc_fr_conversation", "layout", getActivity().getPackageName()), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri uri = getUri();
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        if (mTargetId == null && !uri.getQueryParameterNames().isEmpty()) {
            mTargetId = uri.getQueryParameter(uri.getQueryParameterNames().iterator().next());
        }
        mList = (ListView) view.findViewById(id("rc_list"));
        mListAdapter = onResolveAdapter(getActivity());
        mList.setAdapter(mListAdapter);
        mList.setOnScrollListener(this);
        RongExtension extension = (RongExtension) view.findViewById(id("rc_extension"));
        extension.setConversation(mConversationType);
        final ViewGroup inputContainer = (ViewGroup) extension.findViewById(id("rc_container_layout"));
        final EditText editText = (EditText) extension.findViewById(id("rc_edit_text"));
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ConversationFragment.this.onTextChanged(s, start, before, count);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onEditTextClick(editText);
            }
        });
        View switchToggle = view.findViewById(id("rc_voice_toggle"));
        if (switchToggle != null) {
            switchToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSwitchToggleClick(v, inputContainer);
                }
            });
        }
        RongIMClient.getInstance().addOnMessagesChangedListener(this);
        loadMessages();
    }

    private void loadMessages() {
        mListAdapter.removeAll();
        List<Message> messages = RongIMClient.getInstance().getMessages(mConversationType, mTargetId);
        for (Message message : messages) {
            mListAdapter.add(UIMessage.obtain(message));
        }
        mListAdapter.notifyDataSetChanged();
        mList.setSelection(mListAdapter.getCount() - 1);
    }

    public void onMessagesChanged(Conversation.ConversationType type, String targetId) {
        if (type == mConversationType && TextUtils.equals(targetId, mTargetId)) {
            handler.post(new Runnable() {
                public void run() {
                    if (mListAdapter != null) {
                        loadMessages();
                        if (isResumed()) {
                            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showingType = mConversationType;
        showingTargetId = mTargetId;
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
    }

    @Override
    public void onPause() {
        super.onPause();
        showingType = null;
        showingTargetId = null;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessagesChangedListener(this);
        mListAdapter = null;
        super.onDestroyView();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onEditTextClick(EditText editText) {
    }

    public void onSwitchToggleClick(View v, ViewGroup inputContainerLayout) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Holding the voice button records; letting go sends the voice message (a second at least), a cancel drops it. */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                voiceFile = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(voiceFile.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                recordStart = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                e.printStackTrace();
                recorder = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (recorder == null) {
                return;
            }
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
            if (event.getAction() == MotionEvent.ACTION_UP && seconds >= 1) {
                RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType,
                        VoiceMessage.obtain(Uri.fromFile(voiceFile), seconds)), null, null, null);
            } else {
                voiceFile.delete();
            }
        }
    }

    /** Sends each chosen picture as an image message. */
    public void onImageResult(List<Uri> selectedMedias, boolean origin) {
        if (selectedMedias == null) {
            return;
        }
        for (Uri uri : selectedMedias) {
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType,
                    ImageMessage.obtain(uri, uri, origin)), null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImagePlugin.REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK && data != null) {
            List<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            onImageResult(uris, data.getBooleanExtra("sendOrigin", false));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
