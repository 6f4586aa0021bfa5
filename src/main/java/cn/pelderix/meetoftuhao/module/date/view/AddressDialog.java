/*
 * Presents a bottom-anchored sheet where the user either types a place or picks one from a list of
 * recommended places, then submits it. Row taps in AddressAdapter are posted to the handler as
 * message 111. The handler toggles the tapped place's selected flag, copies its name into
 * addressEdit, and locks or unlocks typing. afterTextChanged enables the issue button only while
 * the field holds text. onClick hands that text plus selectedIndex to the OnAddressSubmitListener,
 * and the handler and adapter share places, selectedIndex and selectedId.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends Dialog implements TextWatcher,
        OnClickListener {
    private View contentView;
    private LayoutInflater inflater;
    private Window window = null;
    private EditText addressEdit;
    private Button issueButton;
    private ListView addressList;
    /**
     * The dialog's own list, filled from the constructor argument; the RecommendPlace objects
     * inside it are the caller's, so changing their selected flag here changes them for the caller
     * too.
     */
    private List<RecommendPlace> places = new ArrayList<RecommendPlace>();
    /**
     * Position of the picked row, or -1 when none is picked; this is the index sent with onSubmit,
     * so typed text arrives with -1.
     */
    private int selectedIndex = -1;
    public OnAddressSubmitListener listener;
    private String selectedId;
    private AddressAdapter adapter;

    public AddressDialog(Context context, int theme, List<RecommendPlace> places) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.dialog_createdate_address, null);
        setContentView(contentView);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // addAll copies references into this list, so later adds or removes on the caller's list
        // do not reach the dialog.
        this.places.addAll(places);
        initViews();
    }

    private void initViews() {
        addressEdit = (EditText) contentView.findViewById(R.id.createdate_address_et);
        addressList = (ListView) contentView.findViewById(R.id.createdate_address_lv);
        issueButton = (Button) contentView.findViewById(R.id.createdate_address_issue_btn);

        // With no places the list is hidden and no adapter is made, so the dialog works as a plain
        // text field.
        if(null != places && places.size() > 0){
            initAdapter();
        }else{
            addressList.setVisibility(View.GONE);
        }

        addressEdit.addTextChangedListener(this);
        issueButton.setOnClickListener(this);
    }

    private void initAdapter(){
        adapter = new AddressAdapter();
        addressList.setAdapter(adapter);
        addressList.setVisibility(View.VISIBLE);

        // Clears any selection left on the shared place objects, so every row opens unchecked,
        // matching selectedIndex -1.
        for(int i = 0; i < places.size(); i++){
            if(places.get(i).isSelected()){
                places.get(i).setSelected(false);
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles row taps. arg1 carries the row position and obj carries the RecommendPlace. Tapping
     * the picked row again unpicks it, and tapping another row moves the pick there.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    RecommendPlace place = ((RecommendPlace)msg.obj);
                    selectedIndex = msg.arg1;

                    if(place.isSelected()){
                        place.setSelected(false);
                        // Removing and re-adding the same object at the same index leaves the
                        // order unchanged; a place at 2 goes back to 2.
                        places.remove(selectedIndex);
                        places.add(selectedIndex, place);
                        // Clearing the text fires afterTextChanged, which disables the issue
                        // button until something is typed.
                        addressEdit.setText("");
                        addressEdit.setHint(StringCrypt.decrypt(""));
                        selectedId = null;
                        selectedIndex = -1;
                        addressEdit.setText("");
                        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    }else{
                        // Unchecks every row, then checks only selectedIndex, so at most one row
                        // is picked; with row 1 picked, tapping row 3 leaves only row 3 checked.
                        for(int i = 0; i < places.size(); i++){
                            if(places.get(i).isSelected()){
                                places.get(i).setSelected(false);
                            }
                            if(i == selectedIndex){
                                places.get(i).setSelected(true);
                            }
                        }
                        addressEdit.setText(place.getName());
                        selectedId = place.getId();
                        // TYPE_NULL stops keyboard editing, so the shown name stays equal to the
                        // picked place until it is unpicked and TYPE_CLASS_TEXT is restored.
                        addressEdit.setInputType(InputType.TYPE_NULL);
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps the button's enabled state and background in step with whether the field is empty, for
     * typed input and for the handler's setText calls alike.
     */
    @Override public void afterTextChanged(Editable s) {
        String title = s.toString();
        if (title.equals("")) {
            issueButton.setEnabled(false);
            issueButton.setBackgroundResource(R.drawable.meet_btn_cancle_shape);
        } else {
            issueButton.setEnabled(true);
            issueButton.setBackgroundResource(R.drawable.meet_btn_issue_bg);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.createdate_address_issue_btn:
                // Empty text sends nothing. setListener must have been called before a tap, since
                // listener is used without a check.
                if(!TextUtils.isEmpty(addressEdit.getText().toString())){
                    listener.onSubmit(addressEdit.getText().toString(), selectedIndex);
                }
                break;

            default:
                break;
        }
    }

    public void setListener(OnAddressSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the field text and the picked row index, or -1 when the text was typed.
     */
    public interface OnAddressSubmitListener {
        public void onSubmit(String place, int index);
    }

    private class AddressAdapter extends BaseAdapter{

        @Override public int getCount() {
            return places.size();
        }

        @Override public Object getItem(int position) {
            return places.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.createdate_address_listview_item, null);
                holder = new ViewHolder();
                holder.rechargeLayout =
                        (RelativeLayout) convertView.findViewById(R.id.createdate_address_item_rl);
                holder.addressImage =
                        (SimpleDraweeView) convertView.findViewById(R.id.createdate_address_item_img);
                holder.titleText =
                        (TextView) convertView.findViewById(R.id.createdate_address_item_title);
                holder.chooseImage =
                        (ImageView) convertView.findViewById(R.id.createdate_address_item_choose_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RecommendPlace place = places.get(position);
            holder.titleText.setText(place.getName());

            if(place.isSelected()){
                holder.chooseImage.setImageResource(R.drawable.issuedate_btn_choose2_pre);
            }else{
                holder.chooseImage.setImageResource(R.drawable.issuedate_btn_choose2_nor);
            }

            // The tap only posts a message, and all selection state changes happen in the handler.
            // position and place are captured at each bind, so the message names the row this view
            // shows now.
            holder.rechargeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    handler.obtainMessage(111, position, 0,
                            place).sendToTarget();
                }
            });
            holder.addressImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(place.getImageUrl())));
            return convertView;
        }

        public class ViewHolder {
            private RelativeLayout rechargeLayout;
            private SimpleDraweeView addressImage;
            private TextView titleText;
            private ImageView chooseImage;
        }
    }
}
