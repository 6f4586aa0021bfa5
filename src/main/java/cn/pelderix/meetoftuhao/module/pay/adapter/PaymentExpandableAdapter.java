/*
 * Drives an animated expandable list of payment methods: each PaymentGroup is a header, and its
 * children are entry forms for either a bank card or a recharge card. Group and child pay types 1
 * and 2 are mapped to view types so that recycled views match their layout. Pressing a form's
 * commit button reads its fields, validates them in order and reports through the shared Handler.
 * Message 114 carries a BankCard, 115 a RechangeCard, and 444 the first validation message when a
 * check fails. Headers of pay type 2 also animate an arrow as they open and close.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PaymentGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PaymentExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableAdapter {
	/**
	 * View-type indices for children. getBaseChildTypeCount reports two, matching the first two of
	 * these.
	 */
	private final int typeBankCard = 0;
	private final int typeRechargeCard = 1;
	private final int typeOther = 2;

	/**
	 * View-type indices for group headers. getGroupTypeCount reports two.
	 */
	private final int groupTypeA = 0;
	private final int groupTypeB = 1;
	private final int groupTypeC = 2;

	private Context context;
	private Handler handler;
	private List<PaymentGroup> groups;
	/**
	 * Kept only for callers through getExpanded and setExpanded; nothing else in this adapter
	 * reads it.
	 */
	private boolean expanded = false;

	public PaymentExpandableAdapter(Context context,
			List<PaymentGroup> paymentGroups, Handler handler) {
		this.context = context;
		this.groups = paymentGroups;
		this.handler = handler;
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are forms with their own buttons and fields, so a row is never selectable as a
		// list item.
		return false;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; for example, the first child of every group has id 0.
		// hasStableIds returns false, so the list does not rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class GroupHolder {
		ImageView iconImg;
		TextView titleTx;
		TextView tipsTx;
		ImageView arrowImg;
	}

	// maps the group's pay type (1, 2) to a view type (0, 1)
	@Override
	public int getGroupType(int groupPosition) {
		// Pay type 1 becomes 0 and 2 becomes 1. Any other value is returned unchanged, so it is
		// used directly as the view type.
		int type = groups.get(groupPosition).type;
		if (type == 1) {
			type = groupTypeA;
		} else if (type == 2) {
			type = groupTypeB;
		}
		return type;
	}

	// maps the child's pay type (1, 2) to a view type (0, 1)
	@Override
	public int getChildTypeIndex(int groupPosition, int childPosition) {
		// As in getGroupType, child pay types 1 and 2 become view types 0 and 1, and other values
		// pass through unchanged.
		int type = groups.get(groupPosition).children.get(childPosition).type;
		if (type == 1) {
			type = typeBankCard;
		} else if (type == 2) {
			type = typeRechargeCard;
		}
		return type;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public int getBaseChildTypeCount() {
		return 2;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_header, null);
			groupHolder = new GroupHolder();
			groupHolder.iconImg = (ImageView) convertView
					.findViewById(R.id.header_pay_type_img);
			groupHolder.titleTx = (TextView) convertView
					.findViewById(R.id.header_pay_type_tx);
			groupHolder.tipsTx = (TextView) convertView
					.findViewById(R.id.header_pay_type_tips_tv);
			groupHolder.arrowImg = (ImageView) convertView
					.findViewById(R.id.header_pay_type_arrow_img);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// Title, icon and tips are rebound on every call because a recycled header may still show
		// another group's data.
		PaymentGroup group = (PaymentGroup) getGroup(groupPosition);
		groupHolder.titleTx.setText(group.title);
		groupHolder.iconImg.setBackgroundResource(group.icon);

		// GONE rather than empty text, so the tips line takes no space when the group has none.
		if (!TextUtils.isEmpty(group.tips)) {
			groupHolder.tipsTx.setVisibility(View.VISIBLE);
			groupHolder.tipsTx.setText(group.tips);
		} else {
			groupHolder.tipsTx.setVisibility(View.GONE);
		}

		// Only type-2 headers animate. The arrow's tag records whether the show animation has
		// played: it is set on expand and cleared on collapse. Repeated getGroupView calls in the
		// same state therefore start no animation, and each change of state plays exactly once.
		if (getGroupType(groupPosition) == groupTypeB) {
			// 箭头动画
			if (isExpanded && groupHolder.arrowImg.getTag() == null) {
				groupHolder.arrowImg.setTag(new Object());
				animateArrow(groupHolder.arrowImg, R.anim.arrow_show);
			} else if (!isExpanded && groupHolder.arrowImg.getTag() != null) {
				groupHolder.arrowImg.setTag(null);
				animateArrow(groupHolder.arrowImg, R.anim.arrow_hide);
			}
		}
		return convertView;
	}

	/**
	 * setFillAfter keeps the arrow where the animation leaves it instead of letting it snap back
	 * once the animation ends.
	 */
	private void animateArrow(ImageView imageView, int img) {
		Animation animationTop = AnimationUtils.loadAnimation(context, img);
		animationTop.setFillAfter(true);
		imageView.startAnimation(animationTop);
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// This type decides both the layout to inflate and which holder class is read back from a
		// recycled view's tag. The cast holds only while the list hands back views of the same
		// child type, which getChildTypeIndex and getBaseChildTypeCount supply.
		final int type = getChildTypeIndex(groupPosition, childPosition);
		BankCardHolder bankCardHolder = null;
		RechargeCardHolder rechargeCardHolder = null;
		if (convertView == null) {
			switch (type) {
			case typeBankCard:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_content_bank_card, null);
				bankCardHolder = new BankCardHolder();
				bankCardHolder.commitBtn = (Button) convertView
						.findViewById(R.id.content_bank_card_data_commit_btn);
				bankCardHolder.numEt = (EditText) convertView
						.findViewById(R.id.content_bank_card_num_et);
				bankCardHolder.mobileEt = (EditText) convertView
						.findViewById(R.id.content_bank_card_mobile_et);
				bankCardHolder.idEt = (EditText) convertView
						.findViewById(R.id.content_bank_card_id_et);
				bankCardHolder.nameEt = (EditText) convertView
						.findViewById(R.id.content_bank_card_name_et);
				convertView.setTag(bankCardHolder);
				break;
			case typeRechargeCard:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_content_rechange_card, null);
				rechargeCardHolder = new RechargeCardHolder();
				rechargeCardHolder.commitBtn = (Button) convertView
						.findViewById(R.id.content_rechange_card_data_commit_btn);
				rechargeCardHolder.numEt = (EditText) convertView
						.findViewById(R.id.content_rechange_card_num_et);
				rechargeCardHolder.passwordEt = (EditText) convertView
						.findViewById(R.id.content_rechange_card_password_et);
				convertView.setTag(rechargeCardHolder);
				break;
			}
		} else {
			switch (type) {
			case typeBankCard:
				bankCardHolder = (BankCardHolder) convertView.getTag();
				break;
			case typeRechargeCard:
				rechargeCardHolder = (RechargeCardHolder) convertView.getTag();
				break;
			}
		}
		// Listeners are set again on every bind, so a recycled commit button always reads the
		// fields of this view's holder. The final copies let the anonymous listeners capture the
		// holder.
		switch (type) {
		case typeBankCard:
			final BankCardHolder cardHolder2 = bankCardHolder;
			bankCardHolder.commitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String cardNum = cardHolder2.numEt.getText().toString();
					String id = cardHolder2.idEt.getText().toString();
					String name = cardHolder2.nameEt.getText().toString();
					String phone = cardHolder2.mobileEt.getText().toString();
					// Nothing is sent on failure, because validateBankCard has already posted
					// message 444 with the reason.
					if (validateBankCard(cardNum, id, name, phone)) {
						BankCard bankCard = new BankCard(cardNum, id, name,
								phone);
						handler.obtainMessage(114,
								bankCard).sendToTarget();
					}
				}
			});
			break;
		case typeRechargeCard:
			final RechargeCardHolder cardHolder = rechargeCardHolder;
			rechargeCardHolder.commitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String cardNum = cardHolder.numEt.getText().toString();
					String password = cardHolder.passwordEt.getText()
							.toString();
					// On failure validateRecharge has already posted message 444, so only valid
					// input reaches message 115 with the new card.
					if (validateRecharge(cardNum, password)) {
						RechangeCard card = new RechangeCard(cardNum, password);
						handler.obtainMessage(115, card)
								.sendToTarget();
					}
				}
			});
			break;
		}
		return convertView;
	}

	class RechargeCardHolder {
		EditText numEt;
		EditText passwordEt;
		Button commitBtn;
	}

	// 充值卡
	protected boolean validateRecharge(String cardNum, String password) {
		// Checks run in a fixed order: card number empty, card number pattern, password empty,
		// password pattern. Only the first failure's text is kept; for example, an empty card
		// number is reported and the password is not checked.
		String msg = null;
		if (TextUtils.isEmpty(cardNum)) {
			msg = StringCrypt.decrypt("");
		} else if (!cardNum.matches(StringCrypt.decrypt(""))) {
			msg = StringCrypt.decrypt("");
		} else if (TextUtils.isEmpty(password)) {
			msg = StringCrypt.decrypt("");
		} else if (!password.matches(StringCrypt.decrypt(""))) {
			msg = StringCrypt.decrypt("");
		}
		// A non-empty message means a check failed, so it is posted as message 444 and false is
		// returned. Otherwise the result is true and nothing is posted.
		if (!TextUtils.isEmpty(msg)) {
			handler.obtainMessage(444, msg).sendToTarget();
			return false;
		}
		return true;
	}

	class BankCardHolder {
		EditText numEt;
		EditText mobileEt;
		EditText idEt;
		EditText nameEt;
		Button commitBtn;
	}

	// 校验银行卡
	protected boolean validateBankCard(String cardNum, String id, String name,
			String phone) {
		// Checks run in the order card number, phone, id, name, which is not the order the
		// arguments are passed in. Each of the first three is checked for emptiness and then
		// against a pattern, while the name is only checked for emptiness.
		String msg = null;
		if (TextUtils.isEmpty(cardNum)) {
			msg = StringCrypt.decrypt("");
		} else if (!cardNum.matches(StringCrypt.decrypt(""))) {
			msg = StringCrypt.decrypt("");
		} else if (TextUtils.isEmpty(phone)) {
			msg = StringCrypt.decrypt("");
		} else if (!phone.matches(StringCrypt.decrypt(""))) {
			msg = StringCrypt.decrypt("");
		} else if (TextUtils.isEmpty(id)) {
			msg = StringCrypt.decrypt("");
		} else if (!id.matches(StringCrypt.decrypt(""))) {
			msg = StringCrypt.decrypt("");
		} else if (TextUtils.isEmpty(name)) {
			msg = StringCrypt.decrypt("");
		}
		// As in validateRecharge, only the first failure is posted as message 444.
		if (!TextUtils.isEmpty(msg)) {
			handler.obtainMessage(444, msg).sendToTarget();
			return false;
		}
		return true;
	}

}
