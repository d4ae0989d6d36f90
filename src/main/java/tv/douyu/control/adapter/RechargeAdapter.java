/*
 * Shows recharge packages in a grid whose last entry is a custom-amount cell. selectedIndex
 * records the chosen cell, and customAmountSelected switches that last cell from the goods layout
 * to an edit layout through getItemViewType. getView keeps the edit layout's EditText in
 * amountEdit, focuses it and shows the keyboard after a delay on the Handler; a watcher writes the
 * typed amount into the last item's gold. commitCustomAmount, run on the keyboard's Done action or
 * by the host, hides the keyboard, stores the amount and redraws the cell in goods layout, which
 * then shows the stored amount or a prompt.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RechargeGoodsInfo;

public class RechargeAdapter extends BaseGridAdapter<RechargeGoodsInfo> {
	private Context context;
	
	/**
	 * The two values getItemViewType can return; getViewTypeCount reports 2 so the grid recycles
	 * each layout separately.
	 */
	private final int TYPE_GOODS = 0;
	private final int TYPE_EDIT  = 1;
	
	/**
	 * -1 means nothing is chosen yet; the first bound item whose defaultSelect is "1" claims the
	 * selection.
	 */
	private int selectedIndex   = -1;
	
	private EditText amountEdit;
	public  boolean  customAmountSelected;
	private Handler  handler;
	
	public RechargeAdapter(Context context, List<RechargeGoodsInfo> listView, Handler handler) {
		super(listView);
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Requires a selection: while selectedIndex is still -1, items.get throws
	 * IndexOutOfBoundsException.
	 */
	public RechargeGoodsInfo getSelectedGoods () {
		return items.get(selectedIndex);
	}
	
	public EditText getAmountEdit () {
		return amountEdit;
	}
	
	/**
	 * Does nothing unless custom mode is on. Otherwise it leaves custom mode, copies the trimmed
	 * field text into the last item's gold and redraws, which turns the last cell back into the
	 * goods layout.
	 */
	public void commitCustomAmount () {
		if (customAmountSelected) {
			customAmountSelected = false;
			if (null != amountEdit) {
				DeviceUtils.hideKeyboard(context, amountEdit);
				amountEdit.clearFocus();
				items.get(items.size() - 1).setGold(amountEdit.getText().toString().trim());
				
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only the last position can use the edit layout, and only while customAmountSelected is
		// true.
		if (position == (items.size() - 1) && customAmountSelected) {
			return TYPE_EDIT;
		}
		return TYPE_GOODS;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_GOODS) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_list_item, null);
			}

			// The context must be an Activity for this cast. Focus left on amountEdit is cleared
			// once custom mode has ended.
			View focusView = ((Activity) context).getCurrentFocus();
			if (null != focusView && (focusView == amountEdit) && !customAmountSelected) {
				focusView.clearFocus();
			}

			ViewGroup rechargeItem = (ViewGroup) ViewHolder.findView(convertView, R.id.rly_context);

			TextView goodsTitle = (TextView) ViewHolder.findView(convertView, R.id.tv_goods_name);
			TextView goodsPrice = (TextView) ViewHolder.findView(convertView, R.id.tv_goods_price);
			TextView goodsExp   = (TextView) ViewHolder.findView(convertView, R.id.tv_goods_experience);
			TextView goodsOther = (TextView) ViewHolder.findView(convertView, R.id.tv_goods_other);
			
			ImageView imgHot = (ImageView) ViewHolder.findView(convertView, R.id.imgv_hot);
			ImageView imgFirstRecharge = (ImageView) ViewHolder.findView(convertView, R.id.imgv_first_recharge);
			
			RechargeGoodsInfo goods = items.get(position);
			imgHot.setVisibility("1".equals(goods.getIsHot()) ? View.VISIBLE : View.INVISIBLE);
			imgFirstRecharge.setVisibility("1_FIRST".equals(goods.getIconTag()) ? View.VISIBLE : View.GONE);
			if (position == items.size() - 1) {
				goodsOther.setVisibility(View.VISIBLE);
				// An empty or "0" gold means no custom amount has been entered, so a fixed prompt
				// string is shown; a gold of "30" shows 30 followed by the currency suffix.
				if("0".equals(goods.getGold()) || TextUtils.isEmpty(goods.getGold()))
				{
					goodsOther.setText(R.string.pay_other_no);
				}else{
					goodsOther.setText(goods.getGold() + "鱼翅");
				}
				goodsTitle.setVisibility(View.INVISIBLE);
				goodsPrice.setVisibility(View.INVISIBLE);
				goodsExp.setVisibility(View.INVISIBLE);
			} else {
				goodsOther.setVisibility(View.INVISIBLE);
				goodsTitle.setVisibility(View.VISIBLE);
				goodsPrice.setVisibility(View.VISIBLE);
				goodsExp.setVisibility(View.VISIBLE);
				goodsTitle.setText(goods.getGold() + "鱼翅");
				goodsPrice.setText("¥" + goods.getRmb());
				goodsExp.setText("赠送" + goods.getExp() + "经验");
			}

			// The default selection is applied while binding, then a redraw is requested so cells
			// already drawn pick up the highlight.
			if (selectedIndex == -1 && "1".equals(goods.getDefaultSelect())) {
				selectedIndex = position;
				this.notifyDataSetChanged();
			}

			rechargeItem.setSelected(selectedIndex == position);
			rechargeItem.setPressed(selectedIndex == position);
			// Clicking the last cell enters custom mode, and the redraw gives that cell the edit
			// view type. Any other cell leaves custom mode and hides the keyboard.
			rechargeItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == items.size() - 1) {
						customAmountSelected = true;
						selectedIndex = position;
					} else {
						customAmountSelected = false;
						DeviceUtils.hideKeyboard(context, amountEdit);
						if (amountEdit != null) {
							amountEdit.clearFocus();
						}
						selectedIndex = position;
					}
					notifyDataSetChanged();
				}
			});

		} else if (getItemViewType(position) == TYPE_EDIT) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_list_edit_item, null);
			}
			
			RelativeLayout rlyContext = (RelativeLayout) ViewHolder.findView(convertView, R.id.rly_context);
			
			final EditText text = (EditText) ViewHolder.findView(convertView, R.id.amount_txt);
			// Stored so commitCustomAmount, the goods branch and the click handler can reach the
			// current edit field.
			amountEdit = text;
			
			if (selectedIndex == position) {
				rlyContext.setBackgroundResource(R.drawable.recharge_layout_checked);
			} 
				
			MasterLog.g("tag", "amount_txt showKeyboard");
			
			bindAmountWatcher(text);
			
			// The field is focused now, and the keyboard is shown 200 ms later through the Handler
			// rather than immediately.
			text.requestFocus();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					DeviceUtils.showKeyboard(context, text);
				}
			}, 200);
		}

		return convertView;
	}
	
	/**
	 * The R.id.amount_txt tag marks a field that already has its listeners, so binding the same
	 * recycled EditText again does not stack duplicate watchers.
	 */
	private void bindAmountWatcher (final EditText editText) {
		if (editText.getTag(R.id.amount_txt) != null) {
			return;
		}
		editText.setTag(R.id.amount_txt, Boolean.TRUE);
		editText.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String amount = s.toString().trim();

				// A leading zero on a non-zero amount is stripped by rewriting the text: "050"
				// becomes "50", setText fires this watcher again, and "50" is then stored. A plain
				// "0", "00" or empty text is stored as is.
				if (amount.startsWith("0") && NumberUtils.parseLong(amount) != 0) {
					String gold = NumberUtils.parseLong(amount) + "";
					editText.setText(gold);
				} else {
					items.get(items.size() - 1).setGold(amount);
					notifyDataSetChanged();
				}
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key commits the amount and consumes the event; other actions fall
				// through to default handling.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					commitCustomAmount();
					return true;
				}
				return false;
			}
		});
	}
}
