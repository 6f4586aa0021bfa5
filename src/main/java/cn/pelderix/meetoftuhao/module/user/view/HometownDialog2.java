/*
 * Lets the user pick a hometown from a province wheel and a dependent city wheel. Province labels
 * come from MyApplication.labelsD. City lists come from MyApplication.getCityMap(), keyed by the
 * string in initialCity, or by the province value when the current province item is tapped. That
 * tap stores selectedProvince and reloads the city wheel. Confirm sends selectedProvince with the
 * city wheel's current value to OnHometownPickListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

//修改个人资料中的家乡dialog
public class HometownDialog2 extends Dialog{

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Button cancelButton;
	private Button sureButton;
	private Window window = null;
	public View contentView;
	
	/**
	 * This changes only when the current province item is tapped. Confirming without a tap returns
	 * this initial value.
	 */
	private String selectedProvince = StringCrypt.decrypt("");
	private String initialCity = StringCrypt.decrypt("");
	
	public HometownDialog2(final Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringCrypt.decrypt(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
		this.setContentView(contentView);
		window = getWindow();
        // 设置窗口的大小
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickListener.onPick(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	public HometownDialog2(final Context context, int theme, final String curSel) {
		this(context,theme);
		initialCity = curSel;
		// The base constructor has already loaded cities for the default key. The city wheel is
		// then reloaded with the list stored under curSel.
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(initialCity)));
		// Each setCurrentItem call in this class passes the list length, not an index inside the
		// list.
		cityWheel.setCurrentItem(MyApplication.getCityMap().get(initialCity).length);
	}
	
	void initViews(){
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView)contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView)contentView.findViewById(R.id.citywheel);
       
		// 省份初始化
		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsD));
		provinceWheel.setCurrentItem(MyApplication.labelsD.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// The city list is rebuilt only on a tap of the current province item, not on scrolling,
		// so a scrolled province leaves the old cities showing.
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {

			@Override
			public void onNowItemClick(String value) {
				selectedProvince = value;
				// The list comes from getCityMap() using the tapped province value as the key.
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(value)));
				cityWheel.setCurrentItem(MyApplication.getCityMap().get(value).length);
			}
		});
		
		
		// At this point initialCity still holds its field initializer, because the three-argument
		// constructor assigns curSel only after this runs.
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(initialCity)));
		cityWheel.setCurrentItem(MyApplication.getCityMap().get(initialCity).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		
	}
	
	public interface OnHometownPickListener {
		public void onPick(String province, String city);
	}
	
	private OnHometownPickListener pickListener;

	/**
	 * The confirm handler calls this listener without a null check, so it must be set before the
	 * user confirms.
	 */
	public void setOnPickListener(OnHometownPickListener pickListener) {
		this.pickListener = pickListener;
	}
	
	
}
