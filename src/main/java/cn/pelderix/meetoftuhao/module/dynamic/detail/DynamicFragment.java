/*
 * Shows one topic's dynamics in a paged, pull-to-refresh list, and lets the user comment on a
 * dynamic, reply to a comment, praise, report, or delete a comment. The adapter posts Messages to
 * this fragment's handler. The handler then opens the comment box or the delete dialog, or changes
 * the list item in place and sends a request. onResponse matches each reply to its request by the
 * code passed to execute. The comment box listeners share inputVisible, replyPosition,
 * replyOffset, currentDynamic and replyComment, and onResume merges changes kept in MyApplication
 * back into the list.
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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题下的动态列表
 */
@SuppressLint("ValidFragment")
public class DynamicFragment extends RefreshListFragment<Dynamic> {

	/**
	 * Built on the first DELETE message and reused after that.
	 */
	private DateListDialog confirmDialog;
	/**
	 * The comment the dialog will delete; the confirm listener reads it only when the user
	 * confirms.
	 */
	DynamicComment pendingDeleteComment;
	/**
	 * Index in adapter.dataList of the dynamic that owns the comment to delete, taken from
	 * msg.arg1.
	 */
	private int deletePosition;
	/**
	 * The same object as the base adapter, kept with its own type so setListView can be called on
	 * it.
	 */
	private DynamicAdapter adapter2;
	/**
	 * The dynamic that the comment box, the report request and the delete response act on; set by
	 * the USER_ICON, REPLY_COMMENT and REPORT messages.
	 */
	private Dynamic currentDynamic;

	/**
	 * Host set in onAttach; it supplies the scroll listener and shows or hides the publish button.
	 */
	private DynamicTopicActivity topicActivity;
    /**
     * Sent with every page request in createRequester.
     */
    public Long topicId;

    /**
     * Lets the platform recreate the fragment; onCreate then reads topicId back from the arguments
     * bundle.
     */
    public DynamicFragment(){

    }

    /**
     * Also stores topicId in the arguments, so it survives when the fragment is recreated.
     */
    public DynamicFragment(Long topicId) {
        this.topicId = topicId;
        setArguments(new Bundle());
        getArguments().putSerializable(StringCrypt.decrypt(""), topicId);
    }

    /**
     * Restores topicId, then builds the adapter around an empty page and this fragment's handler,
     * so taps on list items arrive as handler messages.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicId = (Long) getArguments().getSerializable(StringCrypt.decrypt(""));
		adapter2 = new DynamicAdapter(getActivity(),handler,new PageList<Dynamic>(),null);
		// The base class and the rest of this class work through this field.
		adapter = adapter2;
		autoLoad=true;
	}

	/**
	 * Casting here makes DynamicTopicActivity a required host; any other activity throws a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		topicActivity = (DynamicTopicActivity) activity;
	}

	/**
	 * The base call must come first, because it provides rootView and listView, which every lookup
	 * below needs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Scroll events go to the host's listener.
		listView.setOnMyScrollListener(topicActivity.scrollListener);
		adapter2.setListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_frament_cover_rl);
		// Touching the cover outside the box closes the box; returning true consumes the touch, so
		// the list underneath never gets it.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideCommentBox();
				return true;
			}

		});


		// Sends the typed text as a comment or as a reply. It also puts a local copy at index 0 of
		// currentDynamic's comments at once, without waiting for the server.
		sendButton.setOnClickListener(new View.OnClickListener() {
			// 评论--- 回复
			public void onClick(View v) {
				//处理输入的评论内容过滤
				String s = sanitizeComment(commentEdit.getText().toString()
						.trim());

				// Text that is blank after trimming and sanitizing is refused with a toast.
				// Otherwise the tag set when the box opened picks the branch: the fixed marker set
				// by USER_ICON means a comment on the dynamic; any other tag means a reply.
				if (s.equals("")) {
					showToast(StringCrypt.decrypt(""));
				} else {
					// 回复评论
					if (commentEdit.getTag().equals(StringCrypt.decrypt(""))) {
						// 请求
						RequestFactory.buildTextRequest(
								adapter.dataList.getItems().get(replyPosition - 1)
										.getId(), s,
								(String) null).execute(getSelf(),
								REPLY_COMMENT_WHAT);
						// 回复给data
						DynamicComment replyMeComment = new DynamicComment();
						// The local copy has no id yet; the REPLY_COMMENT_WHAT response fills it
						// in, which is what later lets DELETE send a real id for it.
						replyMeComment.setContent(s);
						replyMeComment
								.setNickname(MyApplication.currentUser.getNickname());
						replyMeComment.setUserId(""
								+ MyApplication.currentUser.getUserId());
						currentDynamic.getComments()
								.add(0, replyMeComment);

						// The count goes up locally, together with the inserted comment.
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentBox();
						// The text is cleared after the box is hidden, so the next open starts
						// empty.
						commentEdit.setText("");

					} else {
						// 点击回复评论
						// 请求
						RequestFactory.buildTextRequest(
								adapter.dataList.getItems().get(replyPosition - 1)
										.getId(), s,
								replyComment.getUserId()).execute(
								getSelf(), REPLY_REPLY_COMMENT_WHAT);
						// 回复给data
						DynamicComment replyDynamicComment = new DynamicComment();
						// 内容
						replyDynamicComment.setContent(s);
						// 头像
						replyDynamicComment.setNickname(MyApplication.currentUser
								.getNickname());
						// A reply also records the id and nickname of the user it answers.
						replyDynamicComment.setUserId(""
								+ MyApplication.currentUser.getUserId());
						replyDynamicComment.setReplyUserId(replyComment
								.getUserId());
						replyDynamicComment.setReplyNickname(replyComment.getNickname());
						currentDynamic.getComments().add(0,
								replyDynamicComment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentBox();
						commentEdit.setText("");
					}
				}

			}

		});

		// 全局监听
		final View activityRootView = rootView.findViewById(R.id.rl);
		// Catches the keyboard being closed some other way than hideCommentBox, and then hides the
		// box as well. The keyboard's height is taken as the root height minus the visible frame
		// height; with a root of 1920 and a visible frame of 1850 the gap is 70, under 100, so the
		// keyboard counts as closed.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Checks run only while the box is meant to be open; inputVisible is set
						// only after showCommentInput's delay.
						if (inputVisible) {
							Rect r = new Rect();
							activityRootView.getWindowVisibleDisplayFrame(r);

							int heightDiff = activityRootView.getRootView()
									.getHeight()
									- (r.bottom - r.top);

							Logger.log("", StringCrypt.decrypt("") + heightDiff + StringCrypt.decrypt("")
									+ (r.bottom - r.top));
							if (heightDiff < 100) {
								commentLayout.setVisibility(View.GONE);
								coverLayout.setVisibility(View.GONE);
								inputVisible = false;

								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												StringCrypt.decrypt(""));

								// The keyboard is hidden and the publish button restored only when
								// the input method reports it is active.
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(commentEdit
											.getApplicationWindowToken(), 0);
									// 控制上传动态按钮显示与否
								topicActivity.showPublish();
								}

							}
						}

					}
				});
		return rootView;
	}

	/**
	 * When a dynamic is selected and a stored flag is set, clears the selection and resets the
	 * flag to false, so this happens once for each time the flag is set.
	 */
	public void fillAdapter() {
		if (MyApplication.selectedDynamic != null && adapter.dataList != null) {
			if (PrefsHelper.getBoolean2(StringCrypt.decrypt(""))) {
				MyApplication.selectedDynamic = null;
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
			}
		}
	}

	/**
	 * Copies praise and comment state from MyApplication.dynamicCache onto list items with the
	 * same id, so changes made on other screens show up on return. It then drops the item matching
	 * MyApplication.currentDynamic and redraws.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (MyApplication.dynamicCache != null) {
			for (Long key : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache.get(key);
				// Each cache entry updates only the first item with its id, because of the break.
				for (int i = 0; i < adapter.dataList.size(); i++) {
                    if (adapter.dataList.getItem(i).getId().longValue() == dynamic.getId()
							.longValue()) {
                        adapter.dataList.getItem(i).setPraiseCount(dynamic.getPraiseCount());
                        adapter.dataList.getItem(i).setPraiseUsers(dynamic.getPraiseUsers());
                        adapter.dataList.getItem(i).setPraised(dynamic.isPraised());
                        adapter.dataList.getItem(i).setCommentCount(dynamic.getCommentCount());
                        adapter.dataList.getItem(i).setComments(dynamic.getComments());
						break;
					}
				}
			}
		}
		
		// Removes at most one item whose id matches.
		if(MyApplication.currentDynamic != null&&adapter.dataList!=null){
			for (int i = 0; i < adapter.dataList.size(); i++) {
                if (adapter.dataList.getItem(i).getId().longValue() == MyApplication.currentDynamic.getId()
                        .longValue()) {
                    adapter.dataList.removeAt(i);
					break;
				}
			}
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Works only while the box is open. It closes the box with toggleSoftInput, which flips the
	 * keyboard state, so it counts on the keyboard being shown at that moment.
	 */
	public void hideCommentBox() {
		if (inputVisible) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(StringCrypt.decrypt(""));
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputVisible = false;
			// The publish button comes back 100 ms later, through the same handler.
			this.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 控制上传动态按钮显示与否
				topicActivity.showPublish();
				}
			}, 100);
		}
	}

	/**
	 * The base class handles the response first. statusCode is the request code given to execute,
	 * and a result field of 0 means success; optInt also returns 0 when that field is missing.
	 */
	@Override
	public void onResponse(JsonResponse response, int statusCode) {
		super.onResponse(response, statusCode);
		JSONObject json = response.getJson();
		switch (statusCode) {
		// 回复评论
		case REPLY_COMMENT_WHAT:

			int state = json.optInt(StringCrypt.decrypt(""));
			if (state == 0) {
				// Gives the id from the response to the newest local comment, but only if it has
				// none yet; optLong gives 0 when the field is missing.
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0)
								.getDynamicId() == null) {
					currentDynamic.getComments().get(0)
                                            .setDynamicId(json.optLong(StringCrypt.decrypt("")));
				}
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}

			break;
		// 回复评论
		case REPLY_REPLY_COMMENT_WHAT:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				// Same id fill as for a plain comment, because a reply is also inserted at index
				// 0.
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0)
								.getDynamicId() == null) {
					currentDynamic.getComments().get(0)
                                            .setDynamicId(json.optLong(StringCrypt.decrypt("")));
				}

			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		// 删除动态
		case 115:
			// Removes currentDynamic from the list only on success; the loading dialog is
			// dismissed in either case.
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				adapter.dataList.removeItem(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}

			break;
		// 114 is the value of REPORT_WHAT, which the REPORT message uses, so this branch handles
		// report results and closes the loading dialog that branch opened.
		case 114:

			// 举报动态
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		}
	}

	/**
	 * Codes without the WHAT suffix are message codes the handler switches on. Codes with the
	 * suffix are request codes passed to execute, which come back as statusCode in onResponse.
	 */
	private static final int USER_ICON = 510;
	private static final int DELETE = 512;
	private static final int REPLY_COMMENT = 511;
	private static final int USER_DETAIL = 411;
	private static final int PRAISE = 600;
	private static final int REPORT = 601;
	private static final int REPLY_COMMENT_WHAT = 111;
	private static final int REPLY_REPLY_COMMENT_WHAT = 112;
	private static final int PRAISE_WHAT = 113;
	private static final int REPORT_WHAT = 114;
	private static final int DELETE_COMMENT_WHAT = 333;
	private LinearLayout commentLayout;
	private EditText commentEdit;
	private Button sendButton;
	/**
	 * List position from msg.arg1. Items are read at replyPosition - 1, while scrollToReply passes
	 * the value unchanged to setSelectionFromTop.
	 */
	private int replyPosition;
	/**
	 * Pixel offset from msg.arg2, used by scrollToReply to place the row above the box.
	 */
	private int replyOffset;
	/**
	 * True only after showCommentInput's delayed task runs; hideCommentBox and the layout listener
	 * clear it.
	 */
	private boolean inputVisible;
	DynamicComment replyComment;
	/**
	 * Receives taps on list items from the adapter; it also runs the delayed tasks below.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 评论动态
                case USER_ICON: {
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setHint(StringCrypt.decrypt(""));
                    commentEdit.setTag(StringCrypt.decrypt(""));
                    // The keyboard shows after a delay, so setting replyPosition after this call
                    // is still in time for the scroll.
                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.dataList.getItems()
                            .get(replyPosition - 1);
                    scrollToReply();
                }
                break;
                // Here msg.obj holds the position, which is used as the index directly, without
                // the minus one. The detail screen gets a list with just this one dynamic, plus
                // the position.
                case USER_DETAIL: {
                    int position = (Integer) msg.obj;
                    Intent intent = new Intent(getActivity(),
                            DynamicDetailActivity.class);
                    Dynamic dynamic = adapter.dataList.getItems().get(
                            position);
                    List<Dynamic> list = new ArrayList<Dynamic>();
                    list.add(dynamic);
                    intent.putExtra(StringCrypt.decrypt(""), (Serializable) list);
                    intent.putExtra(StringCrypt.decrypt(""), position);
                    startActivity(intent);
                }
                break;
                // 选择的评论
                case REPLY_COMMENT:
                    replyComment = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringCrypt.decrypt(""));
                    commentEdit.setHint(StringCrypt.decrypt("")
                            + replyComment.getNickname() + StringCrypt.decrypt(""));
                    // Replaces the tag set two lines up with the user id being answered, so the
                    // send button takes the reply branch.
                    commentEdit.setTag(replyComment.getUserId());
                    showCommentInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.dataList.getItems()
                            .get(replyPosition - 1);
                    // The float dimension is added to an int and truncated. With arg2 = 200 and a
                    // dimension of 48.5, replyOffset becomes 248.
                    replyOffset += getResources().getDimension(
                            R.dimen.commentLy_height);
                    scrollToReply();
                    break;
                // On confirm, the listener sends the delete request, lowers the count and removes
                // the comment from the list without waiting for the response. A dialog that is
                // already showing keeps its listener, but pendingDeleteComment has already been
                // replaced.
                case DELETE:
                    pendingDeleteComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    if (confirmDialog == null) {
                        confirmDialog = new DateListDialog(getActivity(),
                                R.style.Dialog);
                        confirmDialog.setCustomText(StringCrypt.decrypt(""));
                        confirmDialog
                                .setCustomListener(new DateListDialog.OnCustomListener() {
                                    @Override
                                    public void onCustomSelected() {
                                        // The request sends the comment's getDynamicId value, the
                                        // same field onResponse fills in for newly posted
                                        // comments.
                                        RequestFactory.buildLongCommand3(
                                                pendingDeleteComment
                                                        .getDynamicId())
                                                .execute(getSelf(),
                                                        DELETE_COMMENT_WHAT);
                                        adapter.dataList.getItem(deletePosition)
                                                .setCommentCount(adapter.dataList
                                                        .getItem(deletePosition).getCommentCount() - 1);
                                        adapter.dataList
                                                .getItem(deletePosition).getComments()
                                                .remove(pendingDeleteComment);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                        confirmDialog.show();
                    } else {
                        if (!confirmDialog.isShowing()) {
                            confirmDialog.setCustomText(StringCrypt.decrypt(""));
                            confirmDialog
                                    .setCustomListener(new DateListDialog.OnCustomListener() {
                                        @Override
                                        public void onCustomSelected() {
                                            RequestFactory.buildLongCommand3(
                                                    pendingDeleteComment
                                                            .getDynamicId())
                                                    .execute(getSelf(),
                                                            DELETE_COMMENT_WHAT);
                                            adapter.dataList
                                                    .getItem(deletePosition)
                                                    .setCommentCount(adapter.dataList
                                                            .getItem(deletePosition)
                                                            .getCommentCount() - 1);
                                            adapter.dataList
                                                    .getItem(deletePosition)
                                                    .getComments()
                                                    .remove(
                                                            pendingDeleteComment);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                            confirmDialog.show();
                        }
                    }
                    break;
            // Flips the praise on the item at once: the flag, the count by one, and the current
            // user in the praise list, at the front when added. For example, an unpraised item
            // with count 5 becomes praised with count 6. After 100 ms a request goes out with 0 if
            // the item is now praised and 1 if it is not.
            case PRAISE: {
                int position = (Integer) msg.obj;
                if (adapter.dataList.getItem(position).isPraised()) {
                    adapter.dataList.getItem(position).setPraised(Boolean.valueOf(false));
                    // 点赞去掉
                    adapter.dataList.getItems().get(position).setPraiseCount(
                            adapter.dataList.getItems().get(position).getPraiseCount() - 1);
                    // Finds the current user's entry by matching user id.
                    for (int i = 0; i < adapter.dataList.getItem(position).getPraiseUsers()
                            .size(); i++) {
                        if (adapter.dataList.getItem(position).getPraiseUsers().get(i).getUserId().longValue() == MyApplication
                                .getCurrentUserId().longValue()) {
                            adapter.dataList.getItem(position).getPraiseUsers()
                                    .remove(i);
                        }
                    }

                } else {
                    adapter.dataList.getItem(position).setPraised(Boolean.valueOf(true));
                    adapter.dataList.getItems().get(position).setPraiseCount(
                            adapter.dataList.getItems().get(position).getPraiseCount() + 1);
                    User user = new User();
                    user.setUserId(MyApplication.getCurrentUserId());
                    user.setNickname(MyApplication.currentUser.getNickname());
                    adapter.dataList.getItem(position).getPraiseUsers().add(
                            0, user);
                }
                adapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the item's state when the delayed task runs, not when it was
                        // posted.
                        if (adapter.dataList.getItem(position).isPraised()) {
                            RequestFactory.buildLongIntCommandRequest(
									adapter.dataList.getItem(position).getId(), 0)
                                    .execute(getSelf(), PRAISE_WHAT);
                        } else {
                            RequestFactory.buildLongIntCommandRequest(
									adapter.dataList.getItem(position).getId(), 1)
                                    .execute(getSelf(), PRAISE_WHAT);
                        }
                    }
                }, 100);

            }
            break;
            case 412:
                showToast(StringCrypt.decrypt(""));
                break;
            // Keeps the dynamic for the response and shows a loading dialog, which the 114 branch
            // of onResponse dismisses.
            case REPORT: {
                currentDynamic = (Dynamic) msg.obj;
                showLoadingDialog(null);
                RequestFactory.buildLongCommand2(
						currentDynamic.getId()).execute(getSelf(),
                        REPORT_WHAT);
            }
            break;
            case 513:
                // The toast text depends on whether the user's profile data is complete.
                showToast(MyApplication.userDataConfig.isComplete() ? StringCrypt.decrypt("")
                        : StringCrypt.decrypt(""));
                break;
        }
			}
	};

	/**
	 * These three ids tell the base class which list, empty view and layout to use.
	 */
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
	 * Runs when a page request finishes. It closes any loading dialog, and shows the empty view
	 * with its text only when the adapter holds no items.
	 */
	@Override
	public void onRequestDone() {
		dismissDialog();
		if (getAdapter().getDataList().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringCrypt.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * A url equal to one fixed value is swapped for another fixed path; any other url is used as
	 * given. topicId is added either way.
	 */
	@Override
	public RequestInfo createRequester(String url) {
		if (url.equals(StringCrypt.decrypt(""))) {
			return RequestFactory.buildStringLongCommandRequest(
					StringCrypt.decrypt(""), topicId);
		} else {
			return RequestFactory.buildStringLongCommandRequest(url, topicId);
		}
	}

	/**
	 * Keeps the most recently parsed page.
	 */
	private PageList<Dynamic> dynamicPage;

	@Override
	public PageList<Dynamic> parsePage(JsonResponse response) {
		dynamicPage = ResponseParser.parseDynamicPage(response.getJson());
		return dynamicPage;
	}

	// 滚动视图
	private void scrollToReply() {
		// Runs 400 ms later, after showCommentInput's 100 ms keyboard request. It puts the top of
		// row replyPosition at listViewHeight - replyOffset; a 1000 px list with an offset of 248
		// puts it 752 px from the top.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int listViewHeight = listView.getHeight();
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + listViewHeight + StringCrypt.decrypt("")
						+ replyOffset);
				listView.setSelectionFromTop(replyPosition, listViewHeight
						- replyOffset);
			}
		}, 400);

	}

	// 显示输入框
	private void showCommentInput() {
		// The publish button hides at once, but the keyboard and inputVisible wait 100 ms, so the
		// layout listener starts checking only after the keyboard has been requested.
		topicActivity.hidePublish();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(StringCrypt.decrypt(""));
				imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				inputVisible = true;
			}
		}, 100);
	}

    private RelativeLayout coverLayout;

    /**
     * Newlines become spaces first; then every match of the fixed pattern is replaced with a
     * space. The input must not be null.
     */
    protected String sanitizeComment(String dirty){
        String clean = dirty.replace('\n',' ');
        return clean.replaceAll(StringCrypt.decrypt(""), " ");
    }

    /**
     * Does nothing until the adapter and list exist. If the list is already at the first row it
     * starts a refresh; otherwise it stops any fling and jumps to the first row.
     */
    public void scrollToTop() {
        if(adapter!=null&&listView!=null){
            if(listView.getFirstVisiblePosition()==0){
                listView.startRefresh();
            }else{
                CommonUtils.stopListViewFling(listView);
                listView.setSelection(0);
            }
        }
    }
}
