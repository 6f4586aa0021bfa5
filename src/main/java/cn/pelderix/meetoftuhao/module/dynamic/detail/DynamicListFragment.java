/*
 * Shows one user's posts in a refreshable list and handles the actions DynamicAdapter reports
 * through the shared handler: opening a post, liking, commenting, replying, deleting comments and
 * deleting posts. Most actions change the in-memory page list and redraw at once, then send a
 * request whose result comes back to onResponse keyed by request code. The comment box, a cover
 * layer and the soft keyboard open and close together, with inputVisible tracking that state, and
 * the host's publish control is hidden while typing. onResume merges changes that other screens
 * left in MyApplication.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 动态列表Fragment */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends RefreshListFragment<Dynamic> {

    private DynamicAdapter dynamicAdapter;
    private PageList<Dynamic> dynamics;

    private LinearLayout commentLayout;
    private EditText inputEdit;
    private Button sendButton;
    private RelativeLayout coverLayout;
    /**
     * List-view row of the post being answered; the post itself sits at replyPosition - 1 in the
     * page list, so row 1 maps to index 0.
     */
    private int replyPosition;
    /**
     * Pixel distance above the list's bottom edge where scrollToReply puts the top of the answered
     * row.
     */
    private int replyOffset;
    /**
     * Becomes true only 100 ms after showCommentInput runs, and gates both hideCommentBox and the
     * keyboard-closed check in the layout listener.
     */
    private boolean inputVisible;
    /**
     * Comment being replied to; set by message 511 and read when a reply is sent.
     */
    DynamicComment replyTarget;
    /**
     * Post targeted by the last comment, reply or delete-post action; onResponse uses it to fill
     * in comment ids and to remove a deleted post.
     */
    private Dynamic currentDynamic;
    private DynamicMyselfActivity myselfActivity;
    /**
     * Whose posts are listed; compared with the signed-in user to decide whether the host's scroll
     * listener is attached.
     */
    public Long userId;
    /**
     * Comment awaiting delete confirmation; the dialog listener reads it when the user confirms.
     */
    DynamicComment pendingComment;
    /**
     * Page index, not list row, of the post that holds pendingComment.
     */
    private int commentPosition;
    /**
     * Built on the first delete request and then reused; later requests only reset its text and
     * listener while it is hidden.
     */
    private DateListDialog confirmDialog;

    public DynamicListFragment() {
        super();
    }

    /**
     * Also stores the id in the arguments bundle, which the framework keeps across recreation, so
     * onCreate can read it back even when the fragment is rebuilt through the no-argument
     * constructor.
     */
    public DynamicListFragment(Long userId) {
        super();
        this.userId = userId;
        setArguments(new Bundle());
        getArguments().putSerializable(StringCrypt.decrypt(""), userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = (Long) getArguments().getSerializable(StringCrypt.decrypt(""));
        // The adapter gets this fragment's handler, so its row callbacks arrive as the messages
        // handled below; it starts from an empty page list.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
        adapter = dynamicAdapter;
        this.autoLoad = true; // 自动加载数据
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DynamicMyselfActivity, or this cast throws ClassCastException; the
        // scroll, keyboard and publish code all call into it.
        myselfActivity = (DynamicMyselfActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host's scroll listener is attached only when the listed user is the signed-in user;
        // longValue compares the numbers, not the Long objects.
        if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
            listView.setOnMyScrollListener(myselfActivity.scrollListener);
        }
        dynamicAdapter.setListView(listView);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);

        inputEdit = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);

        // Touching the dimmed cover anywhere closes the comment box, and returning true consumes
        // the touch so the list below never gets it.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideCommentBox();
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and its newlines flattened; an empty result only shows a toast
                // and sends nothing.
                String content = inputEdit.getText().toString().trim();
                content = stripNewlines(content);
                // The tag set when the box opened picks the branch: the marker from message 510
                // means a new comment, and anything else, such as the user id set by message 511,
                // means a reply.
                if (content.equals("")) {
                    showToast(StringCrypt.decrypt(""));
                } else if (inputEdit.getTag().equals(StringCrypt.decrypt(""))) {
                    // 发表评论
                    RequestFactory.addComment(adapter.pages.getList().get(replyPosition - 1).getId(), content, null)
                            .execute(getSelf(), 111);
                    // The local copy has no id yet; onResponse code 111 fills it in, and it finds
                    // this copy because it is inserted at index 0.
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(content);
                    comment.setNickname(MyApplication.currentUser.getNickname());
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    currentDynamic.getComments().add(0, comment);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();

                    hideCommentBox();
                    inputEdit.setText("");

                } else {
                    // 回复
                    RequestFactory.addComment(adapter.pages.getList().get(replyPosition - 1).getId(), content, replyTarget
                            .getUserId()).execute(getSelf(), 112);
                    // Same local insert as a new comment, plus the reply target's id and nickname;
                    // onResponse code 112 fills in its id.
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(content);
                    comment.setNickname(MyApplication.currentUser.getNickname());
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    comment.setReplyUserId(replyTarget.getUserId());
                    comment.setReplyNickname(replyTarget.getNickname());
                    currentDynamic.getComments().add(0, comment);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentBox();
                    inputEdit.setText("");
                }
            }
        });

        // 键盘收起时隐藏输入框
        final View rlView = rootView.findViewById(R.id.rl);
        rlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but acts only while the box is open.
                if (inputVisible) {
                    Rect r = new Rect();
                    rlView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rlView.getRootView().getHeight();
                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    Logger.log("", StringCrypt.decrypt("") + keypadHeight + StringCrypt.decrypt("") + (r.bottom - r.top));
                    // A visible frame that nearly fills the root view means the keyboard is gone.
                    // With a 1920 px root and a 1848 px frame the difference is 72, under 100, so
                    // the box closes; an 800 px keyboard leaves a 1120 px frame and a difference
                    // of 800, so the box stays open. The box is closed directly rather than
                    // through hideCommentBox, whose toggleSoftInput would flip the keyboard state.
                    if (keypadHeight < 100) {
                        commentLayout.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.GONE);
                        inputVisible = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                StringCrypt.decrypt(""));
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken(), 0);
                            // The publish control returns only if the input method reports itself
                            // active.
                            myselfActivity.showPublish();
                        }
                    }
                }
            }
        });

        return rootView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 411:
                    // 点击item
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    // obj is the page index; only that one post is packed into a list and sent
                    // with its index to the detail screen.
                    int position = (Integer) msg.obj;
                    Dynamic dynamic = adapter.pages.getList().get(position);
                    List<Dynamic> dynams = new ArrayList<Dynamic>();
                    dynams.add(dynamic);
                    intent.putExtra(StringCrypt.decrypt(""), (Serializable) dynams); // 传递要查看的动态
                    intent.putExtra(StringCrypt.decrypt(""), position); // 传递动态的位置
                    startActivity(intent);
                    break;
                case 412:
                    showToast(StringCrypt.decrypt(""));
                    break;
                case 510:
                    // 弹出评论框
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);

                    inputEdit.setFocusable(true);
                    inputEdit.requestFocus();

                    inputEdit.setHint(StringCrypt.decrypt(""));
                    inputEdit.setTag(StringCrypt.decrypt(""));

                    // showCommentInput asks for the keyboard after 100 ms, and scrollToReply waits
                    // 400 ms, so the list is measured well after the keyboard request.
                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    // arg1 is a list row one ahead of the page index, hence the - 1: row 3 is the
                    // post at index 2.
                    currentDynamic = adapter.pages.getList().get(replyPosition - 1);

                    scrollToReply();
                    break;
                case 511:
                    // 弹出回复框
                    replyTarget = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);

                    inputEdit.setFocusable(true);
                    inputEdit.requestFocus();
                    inputEdit.setTag(StringCrypt.decrypt(""));
                    inputEdit.setHint(StringCrypt.decrypt("") + replyTarget.getNickname() + StringCrypt.decrypt(""));
                    // The tag is written twice and the second write wins, leaving the target's
                    // user id, which the send button treats as a reply.
                    inputEdit.setTag(replyTarget.getUserId());

                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pages.getList().get(replyPosition - 1);
                    // A reply is raised by the comment box's own height: an offset of 300 plus a
                    // 120 px dimension gives 420, and += narrows the float sum back to int.
                    replyOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToReply();
                    break;
                case 512:
                    // 删除评论或回复
                    pendingComment = (DynamicComment) msg.obj;
                    commentPosition = msg.arg1;
                    if (confirmDialog == null) {
                        confirmDialog = new DateListDialog(getActivity(), R.style.Dialog);
                        confirmDialog.setCustomText(StringCrypt.decrypt(""));
                        confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {
                            @Override
                            public void onCustomSelected() {
                                // The request uses the comment's stored id, and the count and
                                // comment list change locally before any answer arrives.
                                RequestFactory.deleteComment(pendingComment.getDynamicId()).execute(
                                        getSelf(), 333);
                                adapter.pages.get(commentPosition).setCommentCount(
                                        adapter.pages.get(commentPosition).getCommentCount() - 1);
                                adapter.pages.get(commentPosition).getComments().remove(pendingComment);
                                adapter.notifyDataSetChanged();

                            }
                        });
                        confirmDialog.show();
                    } else if (!confirmDialog.isShowing()) {
                        confirmDialog.setCustomText(StringCrypt.decrypt(""));
                        confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {
                            @Override
                            public void onCustomSelected() {
                                RequestFactory.deleteComment(pendingComment.getDynamicId()).execute(
                                        getSelf(), 333);
                                adapter.pages.get(commentPosition).setCommentCount(
                                        adapter.pages.get(commentPosition).getCommentCount() - 1);
                                adapter.pages.get(commentPosition).getComments().remove(pendingComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        confirmDialog.show();
                    }
                    break;
                case 513:
                    // Picks one of two toasts by the account's privileged flag.
                    final String msgString = MyApplication.accountStatus.isPrivileged() ? StringCrypt.decrypt("")
                            : StringCrypt.decrypt("");
                    showToast(msgString);
                    break;
                case 600:
                    // 点击了喜欢按钮
                    final int position2 = (Integer) msg.obj;
                    if (adapter.pages.get(position2).isLiked()) {
                        // 取消喜欢
                        adapter.pages.get(position2).setLiked(false);
                        adapter.pages.getList().get(position2).setLikeCount(
                                adapter.pages.getList().get(position2).getLikeCount() - 1);
                        // 去掉自己的头像
                        for (int i = 0; i < adapter.pages.get(position2).getLikers().size(); i++) {
                            if (adapter.pages.get(position2).getLikers().get(i).getUserId().longValue()
                                    == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pages.get(position2).getLikers().remove(i);
                            }
                        }
                    } else {
                        // 喜欢
                        adapter.pages.get(position2).setLiked(true);
                        adapter.pages.getList().get(position2).setLikeCount(
                                adapter.pages.getList().get(position2).getLikeCount() + 1);
                        // 在头像列表最左边加上自己的头像，只加ID和头像地址、
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setNickname(MyApplication.currentUser.getNickname());
                        adapter.pages.get(position2).getLikers().add(0, user);
                    }

                    adapter.notifyDataSetChanged();

                    // After 100 ms the request follows the liked state as it is then, sending 0
                    // when the post is liked and 1 when not; each delayed request reads the state
                    // when it runs, not when the tap happened.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.pages.get(position2).isLiked()) {
                                RequestFactory.likeDynamic(
                                        adapter.pages.get(position2).getId(), 0).execute(
                                        getSelf(), 113);
                            } else {
                                RequestFactory.likeDynamic(
                                        adapter.pages.get(position2).getId(), 1).execute(
                                        getSelf(), 113);
                            }
                        }
                    }, 100);
                    break;
                case 601:
                    // 删除动态
                    currentDynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestFactory.deleteDynamic(currentDynamic.getId()).execute(getSelf(), 114);
                    break;
            }
        }
    };

    /**
     * Puts a post left in MyApplication.selectedDynamic at the head of the list, then clears that
     * field so later calls add nothing. When the account is review-exempt, the post's status is
     * set to 1 first. The empty view is hidden because the list now has an item.
     */
    public void bindViews() {
        // 如果有发表的动态，在此处显示
        if (MyApplication.selectedDynamic != null && adapter.pages != null) {
            if (MyApplication.accountStatus != null && MyApplication.accountStatus.isReviewExempt()) {
                MyApplication.selectedDynamic.setStatus(1);
            }
            adapter.pages.getList().add(0, MyApplication.selectedDynamic);
            adapter.notifyDataSetChanged();
            MyApplication.selectedDynamic = null;
            if (emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 返回时检查数据更新
        if (MyApplication.dynamicCache != null) {
            // Each cached post is matched by id against the loaded pages and has only its like and
            // comment fields copied over; the inner loop stops at the first match, and posts not
            // loaded here are skipped.
            for (Long dId : MyApplication.dynamicCache.keySet()) {
                Dynamic dynamic = MyApplication.dynamicCache.get(dId);
                for (int i = 0; i < adapter.pages.size(); i++) {
                    if (adapter.pages.get(i).getId().longValue() == dynamic.getId().longValue()) {
                        adapter.pages.get(i).setLikeCount(dynamic.getLikeCount()); // 更新点赞数
                        adapter.pages.get(i).setLikers(dynamic.getLikers()); // 更新点赞数列表
                        adapter.pages.get(i).setLiked(dynamic.isLiked()); // 更新点赞状态
                        adapter.pages.get(i).setCommentCount(dynamic.getCommentCount()); // 更新评论数
                        adapter.pages.get(i).setComments(dynamic.getComments()); // 更新评论列表
                        break;
                    }
                }
            }
        }
        // 删除动态
        if (MyApplication.currentDynamic != null && adapter.pages != null) {
            // The post in MyApplication.currentDynamic is taken out by id, at most once per
            // resume.
            for (int i = 0; i < adapter.pages.size(); i++) {
                if (adapter.pages.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    adapter.pages.removeItemAt(i);
                    break;
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless inputVisible is set, so a call made within 100 ms of opening, before
     * showCommentInput's delayed step runs, leaves the box open. The publish control is shown
     * again 100 ms later, after the keyboard toggle.
     */
    public void hideCommentBox() {
        if (inputVisible) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    StringCrypt.decrypt(""));
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            inputVisible = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myselfActivity.showPublish();
                }
            }, 100);
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        final JSONObject object = response.getJson();
        switch (requestCode) {
            case 111:
                // 发表评论
                if (object.optInt(StringCrypt.decrypt("")) == 0) {
                    // 回填commentId
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(object.optLong(StringCrypt.decrypt("")));
                        }
                    }
                    showToast(StringCrypt.decrypt(""));
                } else {
                    final String msgString = object.optString(StringCrypt.decrypt(""));
                    showToast(msgString);
                }
                break;
            case 112:
                // 回复
                if (object.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    // 回填commentId
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(object.optLong(StringCrypt.decrypt("")));
                        }
                    }
                } else {
                    final String msgString = object.optString(StringCrypt.decrypt(""));
                    showToast(msgString);
                }
                break;
            case 114:
                // Closes the loading dialog opened by message 601 whatever the result; the post
                // leaves the list only on success.
                dismissDialog();
                // 删除动态
                if (object.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    adapter.pages.removeItem(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    final String msgString = object.optString(StringCrypt.decrypt(""));
                    showToast(msgString);
                }
                break;
            case 115:
                dismissDialog();
                // Handled the same way as 114: the dialog closes, and currentDynamic is removed
                // only on a zero result.
                if (object.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    adapter.pages.removeItem(currentDynamic);

                    adapter.notifyDataSetChanged();
                } else {
                    final String msgString = object.optString(StringCrypt.decrypt(""));
                    showToast(msgString);
                }
                break;
        }
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    /**
     * Runs when a page request finishes; the empty view and its message show only when no posts
     * are loaded.
     */
    @Override
    public void onRequestDone() {
        dismissDialog();
        if (getAdapter().getPages().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(StringCrypt.decrypt(""));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestInfo createRequester(String nextId) {
        // The marker value asks for the first page and is sent as a null cursor; any other value
        // is passed on as the cursor for the next page.
        if (nextId.equals(StringCrypt.decrypt(""))) {
            return RequestFactory.getDynamicList(null, userId);
        } else {
            return RequestFactory.getDynamicList(nextId, userId);
        }
    }

    @Override
    public PageList<Dynamic> parsePage(JsonResponse resp) {
        // Keeps the parsed page in dynamics as well as returning it.
        dynamics = ResponseParser.parseDynamicPage2(resp.getJson());
        return dynamics;
    }

    /**
     * Each '\n' becomes a space first, then whatever the decrypted regular expression matches is
     * also replaced by a space.
     */
    protected String stripNewlines(String text) {
        return text.replace('\n', ' ').replaceAll(StringCrypt.decrypt(""), " ");
    }

    /**
     * After 400 ms, places row replyPosition so that its top sits replyOffset pixels above the
     * list's bottom edge: a 1000 px list with an offset of 300 puts the row's top at 700. The list
     * height is read when the runnable runs, not when it is posted.
     */
    private void scrollToReply() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItem = listView.getHeight();
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + firstVisibleItem
                        + StringCrypt.decrypt("") + replyOffset);
                listView.setSelectionFromTop(replyPosition, firstVisibleItem - replyOffset);
            }
        }, 400);
    }

    /**
     * Hides the host's publish control at once, then after 100 ms asks for the keyboard twice,
     * once for inputEdit directly and once by toggle, and only then sets inputVisible.
     */
    private void showCommentInput() {
        myselfActivity.hidePublish();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        StringCrypt.decrypt(""));
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputVisible = true;
            }
        }, 100);
    }

    /**
     * If the first row is already showing, this starts a refresh; otherwise it stops any running
     * fling first so that the jump to row 0 is not carried off by the scroll.
     */
    public void scrollToTop() {
        if (adapter != null && listView != null) {
            if (listView.getFirstVisiblePosition() == 0) {
                listView.startRefresh();
            } else {
                CommonUtils.stopListViewFling(listView);
                listView.setSelection(0);
            }
        }
    }
}
