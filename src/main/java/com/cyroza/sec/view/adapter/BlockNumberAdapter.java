/*
 * Binds blocked phone numbers to list rows. Each row shows either a selection checkbox or a delete
 * button, depending on mode. Selection is kept in a sparse array from list position to phone
 * number, and convert reads it back to set each checkbox.
 */
package com.cyroza.sec.view.adapter;

import android.util.SparseArray;

import com.antiy.avlsec.R;
import com.cyroza.sec.model.db.BlockingNumber;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlockNumberAdapter extends BaseQuickAdapter<BlockingNumber, ViewHolder> {
	
	private static final String TAG = "BlockNumberAdapter";
	
	/**
	 * Keys are row positions, so entries match rows only while the data keeps its order.
	 */
	public final SparseArray<String> selectedItems;
	// 1 为选择模式，显示选择按钮；其余显示删除按钮
	public int mode;
	/**
	 * Chooses the safe or danger checkbox drawable for every row.
	 */
	public boolean safeMode;
	
	public BlockNumberAdapter() {
		super(R.layout.block_number_item);
		selectedItems = new SparseArray<>();
		// Starts in delete mode.
		mode = 2;
		safeMode = true;
	}
	
	public final void selectAll() {
		selectedItems.clear();
		for (int i = 0; i < mData.size(); ++i) {
			BlockingNumber number = mData.get(i);
			selectedItems.put(i, number.phone);
		}
		notifyDataSetChanged();
		new StringBuilder("selectAll: ").append(selectedItems.size());
	}
	
	/**
	 * Does not notify the adapter, so the caller must refresh the row for the check to show.
	 */
	public final void addToSelectList(int position) {
		BlockingNumber item = mData.get(position);
		selectedItems.put(position, item.phone);
		new StringBuilder("addToSelectList: ").append(selectedItems.size());
	}
	
	public final void selectNone() {
		selectedItems.clear();
		notifyDataSetChanged();
		new StringBuilder("selectNone: ").append(selectedItems.size());
	}
	
	@Override
	public void convert(final BaseViewHolder viewHolder, Object object) {
		ViewHolder holder = (ViewHolder) viewHolder;
		BlockingNumber number = (BlockingNumber) object;
		// A row is checked when its layout position has an entry in selectedItems; both buttons
		// register clicks, but only the one for the current mode is visible.
		holder.setText(R.id.phone_number, number.phone)
				.setVisible(R.id.select_button, mode == 1)
				.addOnClickListener(R.id.select_button)
				.setChecked(R.id.select_button, selectedItems.get(holder.getLayoutPosition()) != null)
				.setBackgroundRes(R.id.select_button, safeMode ? R.drawable.check_selector_safe :
						R.drawable.check_selector_danger)
				.setVisible(R.id.delete_button, mode != 1)
				.addOnClickListener(R.id.delete_button);
	}
}
