/*
 * Binds settings rows of three layouts: switches, arrow links and a progress row. Switch states
 * and the blocking row's color are read from SettingPreferences on each bind, keyed by row title,
 * so rows show the stored values whenever they are rebound.
 */
package com.cyroza.sec.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Switch;

import com.antiy.avlsec.R;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.blocking.SettingItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseMultiItemQuickAdapter {
	private final Context context;
	private final SettingPreferences settings;
	/**
	 * Chooses the safe or danger switch track.
	 */
	public boolean safeMode;
	private boolean updateAvailable;
	
	public SettingAdapter(Context context, List<SettingItem> items) {
		super(items);
		this.context = context;
		this.settings = SettingPreferences.getInstance();
		safeMode = true;
		updateAvailable = false;
		addItemType(1, R.layout.setting_item_switch);
		addItemType(2, R.layout.setting_item_arrow);
		addItemType(3, R.layout.setting_item_progress);
	}
	
	public final void setUpdateAvailable(boolean state) {
		updateAvailable = state;
		// Only the last row is rebound, so the Update row must be last for its hint to change.
		notifyItemChanged(mData.size() - 1);
	}
	
	@Override
	public void convert(BaseViewHolder holder, Object object) {
		SettingItem item = (SettingItem) object;
		holder.setText(R.id.setting_title, item.title);
		boolean state;
		switch (holder.getItemViewType()) {
			case 1:
				holder.setText(R.id.setting_content, item.content);
				Switch button = holder.getView(R.id.switch_button);
				button.setTrackResource(safeMode ? R.drawable.switch_safe_selector :
						R.drawable.switch_danger_selector);
				holder.addOnClickListener(R.id.switch_button);
				// Titles are matched as exact English strings; a title with no case leaves the
				// switch as its recycled view had it.
				switch (item.title) {
					case "Show notification icon":
						state = settings.getBoolean("title_bar_icon", false);
						button.setChecked(state); // 如果状态未改变则不会调用change监听
						break;
					case "Real-time protection":
						// Real-time protection defaults to on when unset; the other switches
						// default to off.
						state = settings.getBoolean("real_time_protection", true);
						button.setChecked(state);
						break;
					case "Automatic updates":
						state = settings.getBoolean("auto_update", false);
						button.setChecked(state);
						break;
					case "Call Blocking":
						// Reads the same key as the Blocking numbers arrow row, which is grayed
						// while this is off.
						state = settings.getBoolean("blocking_numbers", false);
						button.setChecked(state);
						break;
				}
				break;
			case 2:
				if (item.title.equals("Blocking numbers")) {
					state = settings.getBoolean("blocking_numbers", false);
					holder.setTextColor(R.id.setting_title, ContextCompat.getColor(context,
							state ? R.color.black_text : R.color.gray_text));
				}
				break;
			case 3:
				if (item.title.equals("Update")) {
					// The hint follows the flag last passed to setUpdateAvailable.
					holder.setVisible(R.id.hint, updateAvailable);
				}
				break;
			default:
				break;
		}
	}
}
