/*
 * Customizes the RongIM conversation screen with its own input bar. Picture, photograph, emoticon,
 * record and send toggles all route through one debounced click handler, and a hold-to-talk button
 * shows a running timer on its label. onViewCreated first binds the views, then reads the
 * conversation type and target id from the fragment URI, collects emoticon tabs from the
 * registered extension modules and picks the image plugin. Opening the emoticon panel or the voice
 * layout hides the other and the keyboard, and scrolling or tapping the edit text hides both
 * panels. A photo taken through takePhoto returns under request 3 and goes to a preview activity
 * under request 4, whose result is handed to onImageResult.
 */
package cn.pelderix.meetoftuhao.module.message.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.message.adapter.FilterMessageAdapter;

import frame.listener.DebouncedClickListener;

import io.rong.common.RLog;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.EmoticonTabAdapter;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.plugin.image.PicturePreviewActivity;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.message.TextMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ConversationExtensionFragment extends ConversationFragment implements View.OnClickListener {
  /**
   * The kit's extension bar. Its container and edit text are looked up inside it, and the emoticon
   * adapter binds to it on first open.
   */
  private RongExtension extension;
  private ViewGroup extensionContainer;

  // message views
  private EditText editText;
  private ImageView emoticonToggle, pictureToggle;
  private View sendToggle;
  private TextView sendToggleText;
  private View recordToggle;

  // voice input
  private View voiceToggleLayout;
  private Button audioInputToggle;
  private View photographToggle;

  private EmoticonTabAdapter emoticonTabAdapter;

  private List<IExtensionModule> extensionModules;
  // timer
  private boolean timerStopped;
  /**
   * Whole seconds elapsed in the current hold. The tick handler increments it once per tick and
   * resets it to 0 on the first tick after timerStopped is set.
   */
  private int seconds;

  private Conversation.ConversationType conversationType;
  private String targetId;

  /**
   * Taken as the first plugin module of the extension. It stays null if there are none or the
   * first one is not an ImagePlugin, and a null value disables the picture toggle.
   */
  private ImagePlugin imagePlugin;

  /**
   * Callback supplied by the host. onResume calls refresh on it every time the fragment resumes,
   * so setListener must be called before the fragment first resumes.
   */
  public interface RefreshListener{
    void refresh();
  }

  private RefreshListener listener;
  public void setListener(RefreshListener listener) {
    this.listener = listener;
  }

  /**
   * Swaps the kit's message list adapter for FilterMessageAdapter.
   */
  @Override
  public MessageListAdapter onResolveAdapter(Context context) {
    return new FilterMessageAdapter(context);
  }

  /**
   * initViews must run before initConversation, because initImagePlugin reads plugin modules from
   * the extension view found in initViews.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
    initConversation();
  }

  @Override
  public void onResume() {
    super.onResume();
    listener.refresh();
  }

  /**
   * Init conversation.
   */
  private void initConversation() {
    // The URI's last path segment is upper-cased with Locale.US so that valueOf matches the enum
    // constant names whatever the device locale. For example, "private" becomes PRIVATE; an
    // unknown segment makes valueOf throw IllegalArgumentException.
    String conversationType = getUri().getLastPathSegment().toUpperCase(Locale.US);
    this.conversationType = Conversation.ConversationType.valueOf(conversationType);
    // targetId comes from a query parameter. When the parameter is absent, targetId is null and
    // onClick ignores every toggle.
    this.targetId = getUri().getQueryParameter(StringCrypt.decrypt(""));
    // init extension
    this.extensionModules = RongExtensionManager.getInstance().getExtensionModules();
    this.emoticonTabAdapter = new EmoticonTabAdapter();
    // Tabs are registered here, but the adapter only binds to the view on the first emoticon
    // toggle.
    initEmoticonTabs();
    initImagePlugin();
  }

  private void initViews(View view) {
    extension = (RongExtension) view.findViewById(R.id.rc_extension);
    extensionContainer = (ViewGroup) extension.findViewById(R.id.rc_container_layout);
    editText = (EditText) extension.findViewById(R.id.rc_edit_text);

    pictureToggle = (ImageView) view.findViewById(R.id.yh_rc_picture_toggle);
    // Each clickable toggle gets its own DebouncedClickListener, which forwards to onClick.
    pictureToggle.setOnClickListener(new DebouncedClickListener(this));

    emoticonToggle = (ImageView) view.findViewById(R.id.yh_rc_emoticon_toggle);
    emoticonToggle.setOnClickListener(new DebouncedClickListener(this));

    sendToggle = view.findViewById(R.id.yh_rc_send_toggle);
    sendToggleText = (TextView) view.findViewById(R.id.yh_rc_send_toggle_text);
    sendToggle.setOnClickListener(new DebouncedClickListener(this));

    recordToggle = view.findViewById(R.id.yh_rc_record_toggle);
    recordToggle.setOnClickListener(new DebouncedClickListener(this));

    audioInputToggle = (Button) view.findViewById(R.id.yh_rc_audio_input_toggle);
    photographToggle = view.findViewById(R.id.yh_rc_photograph_toggle);
    // Returning false leaves the event unconsumed, so the button's own touch handling still runs
    // after the timer logic.
    audioInputToggle.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        onVoiceInputToggleTouch(v, event);
        return false;
      }
    });

    photographToggle.setOnClickListener(new DebouncedClickListener(this));

    voiceToggleLayout = view.findViewById(R.id.yh_rc_voice_toggle_layout);
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
    super.onScrollStateChanged(absListView, i);
    // Any scroll state other than idle, such as a touch scroll or fling, closes the emoticon and
    // voice panels.
    if(i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      hideEmoticonTabs();
      hideVoiceLayout();
    }
  }

  @Override
  public void onClick(View v) {
    // Without a target there is nowhere to send, so every toggle is ignored.
    if(TextUtils.isEmpty(targetId)) {
      return;
    }
    switch (v.getId()) {
      case R.id.yh_rc_photograph_toggle:
        // Request code 100 ties this request to onRequestPermissionsResult. If the permission is
        // already held, the photo starts at once; otherwise takePhoto runs from the result
        // callback.
        if(PermissionCheckUtil.requestPermissions(this, new String[] { StringCrypt.decrypt("") }, 100)) {
          takePhoto();
        }
        break;
      case R.id.yh_rc_picture_toggle:
        if(imagePlugin != null && PermissionCheckUtil.requestPermissions(this, new String[]{StringCrypt.decrypt("")})) {
          imagePlugin.onClick(ConversationExtensionFragment.this, extension);
        }
        break;
      case R.id.yh_rc_send_toggle:
        // The text is read before the field is cleared. Whitespace-only input such as three spaces
        // is still cleared but is not sent.
        String text = editText.getText().toString();
        editText.getText().clear();
        editText.setText("");
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
          TextMessage textMessage = TextMessage.obtain(text);
          // Mention info gathered by the mention manager is attached only when present.
          MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
          if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
          }
          final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, conversationType, textMessage);
          // The message is sent with no push content, no push data and no callback, so failures
          // are not reported here.
          RongIM.getInstance().sendMessage(message, (String) null, (String) null, (IRongCallback.ISendMessageCallback) null);
        } else {
          RLog.e(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        }
        break;
      case R.id.yh_rc_record_toggle:
        // The record toggle acts as a switch. A visible voice layout is hidden; otherwise
        // emoticons and keyboard are closed first and then the layout is shown.
        if(voiceToggleLayout.getVisibility() == View.VISIBLE) {
          hideVoiceLayout();
        } else {
          hideEmoticonTabs();
          hideKeyboard();
          showVoiceLayout();
        }
        break;
      case R.id.yh_rc_emoticon_toggle:
        toggleEmoticons();
        break;
      default:
        break;
    }
  }

  private void hideVoiceLayout() {
    voiceToggleLayout.setVisibility(View.GONE);
  }
  private void showVoiceLayout() {
    voiceToggleLayout.setVisibility(View.VISIBLE);
  }
  private void hideEmoticonTabs() {
    emoticonTabAdapter.setVisibility(View.GONE);
  }

  /**
   * The adapter binds to the extension view lazily on the first open, and later calls only flip
   * its visibility. Opening selects the container, focuses the edit text and hides the keyboard
   * and voice layout; closing only clears focus.
   */
  private void toggleEmoticons() {
    if (emoticonTabAdapter.isInitialized()) {
      if (emoticonTabAdapter.getVisibility() == View.VISIBLE) {
        emoticonTabAdapter.setVisibility(View.GONE);
        editText.clearFocus();
      } else {
        emoticonTabAdapter.setVisibility(View.VISIBLE);
        extensionContainer.setSelected(true);
        editText.requestFocus();
        hideKeyboard();
        hideVoiceLayout();
      }
    } else {
      emoticonTabAdapter.bindView(extension);
      emoticonTabAdapter.setVisibility(View.VISIBLE);
      extensionContainer.setSelected(true);
      editText.requestFocus();
      hideKeyboard();
      hideVoiceLayout();
    }
  }

  private void initEmoticonTabs() {
    for (IExtensionModule module : extensionModules) {
      List<IEmoticonTab> tabs = module.getEmoticonTabs();
      // Each module's tabs are keyed by the module's canonical class name.
      emoticonTabAdapter.initTabs(tabs, module.getClass().getCanonicalName());
    }
  }
  private void initImagePlugin() {
    List<IPluginModule> pluginModules = extension.getPluginModules();
    if (pluginModules != null && pluginModules.size() != 0) {
      // A failed cast is swallowed, which leaves imagePlugin null.
      try {
        imagePlugin = (ImagePlugin) pluginModules.get(0);
      } catch (Exception e) {

      }
    }
  }

  private void hideKeyboard() {
    // Hides the soft keyboard for the edit text's window; flag 0 requests no special hiding
    // behavior.
    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(StringCrypt.decrypt(""));
    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Tapping the edit text closes both custom panels so the keyboard can take their place.
   */
  @Override
  public void onEditTextClick(EditText editText) {
    hideEmoticonTabs();
    hideVoiceLayout();
  }

  @Override
  public void onSwitchToggleClick(View v, ViewGroup inputContainerLayout) {
    super.onSwitchToggleClick(v, inputContainerLayout);
    hideEmoticonTabs();
    hideVoiceLayout();
  }

  /**
   * Send is clickable, and its label enabled, only while the input holds at least one character,
   * whitespace included.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    super.onTextChanged(s, start, before, count);
    if (s == null || s.length() == 0) {
      sendToggle.setClickable(false);
      sendToggleText.setEnabled(false);
    } else {
      sendToggle.setClickable(true);
      sendToggleText.setEnabled(true);
    }
  }

  /**
   * Tick handler. While timerStopped is false, each message adds a second, writes a label built
   * from seconds onto the audio button and schedules the next tick one second later. For 75
   * seconds, the minute part is 75 / 60 = 1 and the second part is 75 % 60 = 15. The first tick
   * after timerStopped turns true resets seconds to 0 and writes a fixed label instead of
   * rescheduling, which ends the loop.
   */
  Handler timerHandler = new Handler() {
    @Override
    public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      if (!timerStopped) {
        seconds += 1;
        String text;
        if(seconds < 60) {
          if(seconds < 10) {
            text = StringCrypt.decrypt("");
            boolean isDoubleDigit = seconds > 9;
            text = text + (isDoubleDigit ? StringCrypt.decrypt("") + seconds : seconds);
          } else {
            text = StringCrypt.decrypt("");
            boolean isDoubleDigit = seconds > 9;
            text = text + (isDoubleDigit ? "" + seconds : seconds);
          }
        } else {
          int minute = seconds / 60;
          int second = seconds % 60;
          boolean isSingleDigit = second < 9;
          text = isSingleDigit ? minute + StringCrypt.decrypt("") + second : minute + StringCrypt.decrypt("") + second;
        }
        audioInputToggle.setText(text);
        timerHandler.sendEmptyMessageDelayed(1, 1000);
      } else {
        seconds = 0;
        audioInputToggle.setText(StringCrypt.decrypt(""));
      }
    }
  };

  /**
   * A press starts the timer loop, with the first tick one second later. Release or cancel only
   * sets timerStopped, so the pending tick performs the reset.
   */
  @Override
  public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    super.onVoiceInputToggleTouch(v, event);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      timerStopped = false;
      audioInputToggle.setText(StringCrypt.decrypt(""));
      timerHandler.sendEmptyMessageDelayed(1, 1000);
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
      timerStopped = true;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch(requestCode) {
      case 100:
        // Only request 100 is handled here. A denied first permission shows a toast, and takePhoto
        // runs only if the granted permission matches the expected one.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (permissions[0].equals(StringCrypt.decrypt(""))) {
            takePhoto();
          }
        } else {
          Toast.makeText(getActivity(), getString(R.string.rc_permission_grant_needed), Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * File URI of the last photo target, kept so onActivityResult can read its path after the
   * capture activity returns.
   */
  private Uri pictureUri;
  /**
   * Take photo from camera.
   */
  protected void takePhoto() {
    // Photos go to the shared public pictures directory, created if missing. The file name is the
    // current time in milliseconds plus a fixed suffix.
    File dir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    if(!dir.exists()) {
      dir.mkdirs();
    }

    String fileName = System.currentTimeMillis()+ StringCrypt.decrypt("");
    File picture = new File(dir,fileName);
    pictureUri= Uri.fromFile(picture);
    Intent intent=new Intent(StringCrypt.decrypt(""));
    // Activities that can handle the intent are queried so each one can be granted read and write
    // access to the content URI.
    List<ResolveInfo> resolveActivities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    Uri uritempFile;
    try {
      // The FileProvider authority is the package name plus a string resource suffix. If the URI
      // cannot be built, the method aborts with a RuntimeException.
      String provider = getActivity().getPackageName() + getString(R.string.rc_authorities_fileprovider);
      uritempFile= FileProvider.getUriForFile(getActivity(),
              provider, picture);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(StringCrypt.decrypt(""));
    }
    Iterator iterator = resolveActivities.iterator();
    while(iterator.hasNext()) {
      ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
      String packageName = resolveInfo.activityInfo.packageName;
      getActivity().grantUriPermission(packageName, uritempFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      getActivity().grantUriPermission(packageName, uritempFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    // The extra carries the content URI, while pictureUri keeps the plain file URI for later use.
    intent.putExtra(StringCrypt.decrypt(""), uritempFile);
    // Request code 3 is matched in onActivityResult.
    startActivityForResult(intent, 3);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 3:
        if (resultCode == Activity.RESULT_OK && pictureUri != null) {
          // The preview activity reads the shared static item list. The list is therefore replaced
          // with a single new item holding the photo path before launch.
          PictureSelectorActivity.PicItemHolder.itemList = new ArrayList<>();
          PictureSelectorActivity.PicItem imageitem = new PictureSelectorActivity.PicItem();

          Class<?> cls = imageitem.getClass();
          try {
            // The item's path field is set by reflection. If that fails, the preview is not
            // opened, but the media scan still runs.
            Field field = cls.getDeclaredField( StringCrypt.decrypt(""));
            field.setAccessible(true);
            field.set(imageitem, pictureUri.getPath());
            PictureSelectorActivity.PicItemHolder.itemList.add(imageitem);
            Intent intent = new Intent(getActivity(), PicturePreviewActivity.class);
            startActivityForResult(intent, 4);
          } catch (NoSuchFieldException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
          // Scanning adds the new file to the media store; the completion callback does nothing.
          MediaScannerConnection.scanFile(getActivity(), new String[] { pictureUri.getPath() }, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
          });
        }
        break;
      case 4:
        // Result code 1 from the preview means it returned images. The boolean extra and the
        // parcelable list are passed to onImageResult.
        if (resultCode == 1) {
          boolean bCheck = data.getBooleanExtra(StringCrypt.decrypt(""), false);
          onImageResult(data.getParcelableArrayListExtra(StringCrypt.decrypt("")), bCheck);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Closes the voice layout, the emoticon panel and the keyboard in one call for the host.
   */
  public void hideAllPanels() {
    hideVoiceLayout();
    hideEmoticonTabs();
    hideKeyboard();
  }

}
