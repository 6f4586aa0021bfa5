package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringCrypt;

import java.util.ArrayList;
import java.util.List;

/**
 * 带展开/收起动画的 ExpandableListView
 * 通过 expandGroupAnimated 和 collapseGroupAnimated 使用动画效果
 */
public class AnimatedExpandableListView extends ExpandableListView {
	private static final String TAG = AnimatedExpandableAdapter.class.getSimpleName();

	private AnimatedExpandableAdapter animAdapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (!(adapter instanceof AnimatedExpandableAdapter)) {
			throw new ClassCastException(adapter.toString()
					+ StringCrypt.decrypt(""));
		}

		animAdapter = (AnimatedExpandableAdapter) adapter;
		animAdapter.attach(this);
	}

	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int position) {
		if (position == animAdapter.getGroupCount() - 1 && Build.VERSION.SDK_INT >= 14) {
			// the last group is expanded directly
			return expandGroup(position, true);
		}

		int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(position));
		if (groupFlatPosition != -1) {
			int child = groupFlatPosition - getFirstVisiblePosition();
			if (child < getChildCount()) {
				View lastChild = getChildAt(child);
				if (lastChild.getBottom() >= getBottom()) {
					// the group reaches the bottom of the list, expand without animation
					animAdapter.resetHeight(position);
					return expandGroup(position);
				}
			}
		}

		// animate the expansion starting from the first child
		animAdapter.markExpanding(position, 0);
		return expandGroup(position);
	}

	public boolean collapseGroupAnimated(int groupPos) {
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (groupFlatPos != -1) {
			int child = groupFlatPos - getFirstVisiblePosition();
			if (child < 0 || child >= getChildCount()) {
				// the group is not visible, collapse without animation
				return collapseGroup(groupPos);
			}
			View lastChild = getChildAt(child);
			if (lastChild.getBottom() >= getBottom()) {
				// the group reaches the bottom of the list, collapse without animation
				return collapseGroup(groupPos);
			}
		}
		// animate the collapse starting from the first visible child of this group
		long firstItemPos = getExpandableListPosition(getFirstVisiblePosition());
		int firstItemChildPos = getPackedPositionChild(firstItemPos);
		int firstItemGroupPos = getPackedPositionGroup(firstItemPos);
		if (firstItemChildPos == -1 || firstItemGroupPos != groupPos) {
			firstItemChildPos = 0;
		}
		animAdapter.markCollapsing(groupPos, firstItemChildPos);
		animAdapter.notifyDataSetChanged();
		return isGroupExpanded(groupPos);
	}

	private int getAnimationDuration() {
		return 300;
	}

	/**
	 * A subclass of BaseExpandableListAdapter that handles the logic for creating and displaying the animation.
	 */
	public static abstract class AnimatedExpandableAdapter extends BaseExpandableListAdapter {
		private AnimatedExpandableListView parentListView;
		private SparseArray<GroupState> groupStates = new SparseArray<GroupState>();

		private void attach(AnimatedExpandableListView parent) {
			parentListView = parent;
		}

		/**
		 * Returns the type id of a child while no animation is running.
		 * This should only return a child type id smaller than {@link #getBaseChildTypeCount()}.
		 *
		 * @param groupPosition the position of the group that the child resides in
		 * @param childPosition the position of the child with respect to other children in the group
		 * @return the type id of the child with respect to other children in the group
		 * @see #getChildType(int, int)
         */
		public int getChildTypeIndex(int groupPosition, int childPosition) {
			return 0;
		}

		/**
		 * Gets the number of child types. This number should be one more than the maximum child type id that
		 * {@link #getChildTypeIndex(int, int)} returns.
		 *
		 * @return the number of child types. If the largest type id is 3, thus having a type id range of 0-3, this
		 * method should return 4.
		 * @see #getChildTypeCount()
		 * @see #getChildTypeIndex(int, int)
         */
		public int getBaseChildTypeCount() {
			return 1;
		}

		private GroupState getGroupState(int groupPosition) {
			GroupState result = groupStates.get(groupPosition);
			if (result == null) {
				result = new GroupState();
				groupStates.put(groupPosition, result);
			}
			return result;
		}

		/**
		 * Resets the recorded animation height of the group.
		 */
		public void resetHeight(int groupPosition) {
			getGroupState(groupPosition).height = -1;
		}

		private void markExpanding(int groupPosition, int firstChildPos) {
			GroupState groupState = getGroupState(groupPosition);
			groupState.animating = true;
			groupState.childCount = firstChildPos;
			groupState.expanding = true;
		}

		private void markCollapsing(int groupPosition, int firstChildPos) {
			GroupState groupState = getGroupState(groupPosition);
			groupState.animating = true;
			groupState.childCount = firstChildPos;
			groupState.expanding = false;
		}

		private void clearAnimating(int groupPosition) {
			GroupState groupState = getGroupState(groupPosition);
			groupState.animating = false;
		}

		/**
		 * Do not override this method. Use {@link #getBaseChildTypeCount()} to specify the number of child
		 * types.
		 * {@inheritDoc}
         */
		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			GroupState groupState = getGroupState(groupPosition);
			if (groupState.animating) {
				return 0;
			} else {
				return getChildTypeIndex(groupPosition, childPosition) + 1;
			}
		}

		/**
		 * Do not override this method. Use {@link #getBaseChildTypeCount()} to specify the number of child
		 * types.
		 * {@inheritDoc}
         */
		@Override
		public final int getChildTypeCount() {
			return getBaseChildTypeCount() + 1;
		}

		protected ViewGroup.LayoutParams createLayoutParams() {
			return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, 0);
		}

		/**
		 * Do not override this method. Override {@link #getRealChildView(int, int, boolean, android.view.View,
		 * android.view.ViewGroup)} instead.
		 * {@inheritDoc}
         */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			View resultView;

			GroupState groupState = getGroupState(groupPosition);
			if (groupState.animating) {
				if (!(convertView instanceof ExpandableChildContainer)) {
					resultView = new ExpandableChildContainer(parent.getContext());
					resultView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
				} else {
					resultView = convertView;
				}

				if (childPosition < groupState.childCount) {
					// children before the animated range get an empty view of size zero
					resultView.getLayoutParams().height = 0;
				} else {
					// the children from the first animated position are drawn into the container
					ExpandableListView listView = (ExpandableListView) parent;
					ExpandableChildContainer container = (ExpandableChildContainer) resultView;
					container.clearChildViews();
					container.setDivider(listView.getDivider(), parent.getMeasuredWidth(),
							listView.getDividerHeight());
					int widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(),
							MeasureSpec.EXACTLY);
					int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int totalHeight = 0;
					int parentHeight = parent.getHeight();
					int realChildrenCount = getRealChildrenCount(groupPosition);
					for (int i = groupState.childCount; i < realChildrenCount; i++) {
						View childView = getRealChildView(groupPosition, i, i == realChildrenCount - 1, null, parent);
						LayoutParams lp = (LayoutParams) childView.getLayoutParams();
						if (lp == null) {
							lp = (LayoutParams) createLayoutParams();
							childView.setLayoutParams(lp);
						}
						int itemHeightMeasureSpec = heightMeasureSpec;
						int childHeight = lp.height;
						if (childHeight > 0) {
							itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight,
									MeasureSpec.EXACTLY);
						}
						childView.measure(widthMeasureSpec, itemHeightMeasureSpec);
						totalHeight += childView.getMeasuredHeight();
						if (totalHeight < parentHeight) {
							container.addChildView(childView);
						} else {
							container.addChildView(childView);
							int newItemCount = realChildrenCount - i - 1;
							totalHeight += (totalHeight / (i + 1)) * newItemCount;
							break;
						}
					}

					Object containerTag = container.getTag();
					int containerState = 0;
					if (containerTag != null) {
						containerState = (Integer) containerTag;
					}

					if (groupState.expanding && containerState != 1) {
						ExpandAnimation expandAni = new ExpandAnimation(container, 0, totalHeight, groupState);
						expandAni.setDuration(parentListView.getAnimationDuration());
						expandAni.setAnimationListener(new Animation.AnimationListener() {
							@Override public void onAnimationStart(Animation animation) {

							}

							@Override public void onAnimationEnd(Animation animation) {
								clearAnimating(groupPosition);
								notifyDataSetChanged();
								container.setTag(Integer.valueOf(0));
							}

							@Override public void onAnimationRepeat(Animation animation) {

							}
						});
						container.startAnimation(expandAni);
						container.setTag(Integer.valueOf(1));
					} else if (!groupState.expanding && containerState != 2) {
						if (groupState.height == -1) {
							groupState.height = totalHeight;
						}
						ExpandAnimation expandAni = new ExpandAnimation(container, groupState.height, 0, groupState);
						expandAni.setDuration(parentListView.getAnimationDuration());
						expandAni.setAnimationListener(new Animation.AnimationListener() {
							@Override public void onAnimationStart(Animation animation) {

							}

							@Override public void onAnimationEnd(Animation animation) {
								clearAnimating(groupPosition);
								listView.collapseGroup(groupPosition);
								notifyDataSetChanged();
								groupState.height = -1;
								container.setTag(Integer.valueOf(0));
							}

							@Override public void onAnimationRepeat(Animation animation) {

							}
						});
						container.startAnimation(expandAni);
						container.setTag(Integer.valueOf(2));
					}
				}
			} else {
				resultView = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}

			return resultView;
		}

		/**
		 * Do not override this method. Override {@link #getRealChildrenCount(int)} instead.
		 * {@inheritDoc}
         */
		@Override
		public final int getChildrenCount(int groupPosition) {
			GroupState groupState = getGroupState(groupPosition);
			if (groupState.animating) {
				return groupState.childCount + 1;
			} else {
				return getRealChildrenCount(groupPosition);
			}
		}

		/**
		 * Use this method the same way {@link #getChildrenCount(int)} is used without animation
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Use this method the same way {@link #getChildView(int, int, boolean, android.view.View,
		 * android.view.ViewGroup)} is used without animation
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);
	}

	private static class GroupState {
		boolean animating;
		int childCount;
		boolean expanding;
		int height;

		private GroupState() {
			animating = false;
			expanding = false;
			height = -1;
		}
	}

	private static class ExpandAnimation extends Animation {

		private int startHeight;
		private int heightDelta;
		private View target;
		private GroupState state;

		private ExpandAnimation(View view, int startHeight, int endHeight, GroupState state) {
			this.startHeight = startHeight;
			heightDelta = endHeight - startHeight;
			target = view;
			this.state = state;
			target.getLayoutParams().height = startHeight;
			target.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
				target.getLayoutParams().height = newHeight;
				state.height = newHeight;
				target.requestLayout();
			} else {
				int newHeight = startHeight + heightDelta;
				target.getLayoutParams().height = newHeight;
				state.height = newHeight;
				target.requestLayout();
			}
		}
	}

	private static class ExpandableChildContainer extends View {

		private List<View> childViews;
		private int dividerWidth;
		private int dividerHeight;
		private Drawable divider;

		public ExpandableChildContainer(Context context) {
			super(context);
			childViews = new ArrayList<View>();
		}

		public void setDivider(Drawable divider, int width, int height) {
			if (divider != null) {
				this.divider = divider;
				dividerWidth = width;
				dividerHeight = height;
				divider.setBounds(0, 0, width, height);
			}
		}

		public void addChildView(View childView) {
			childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
			childViews.add(childView);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			int nChildViews = childViews.size();
			for (int i = 0; i < nChildViews; ++i) {
				View child = childViews.get(i);
				child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
			}
		}

		public void clearChildViews() {
			childViews.clear();
		}

		@Override
		public void dispatchDraw(Canvas canvas) {
			canvas.save();
			if (divider != null) {
				divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
			int nChildViews = childViews.size();
			for (int i = 0; i < nChildViews; ++i) {
				View child = childViews.get(i);
				canvas.save();
				canvas.clipRect(0, 0, getWidth(), child.getMeasuredHeight());
				child.draw(canvas);
				canvas.restore();
				if (divider != null) {
					divider.draw(canvas);
					canvas.translate(0, dividerHeight);
				}
				canvas.translate(0, child.getMeasuredHeight());
			}
			canvas.restore();
		}
	}
}
