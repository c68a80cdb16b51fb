/*
 * Shows scan results as an expandable list: type 0 rows are app groups and type 1 rows are their
 * virus descriptions. Clicking a group expands it and collapses any other, so one group is open at
 * a time, and expandedPosition tracks it. Both row types get their label and color from a danger
 * level, through shared fields that are set just before binding.
 */
package com.cyroza.sec.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.antiy.avlsec.R;
import com.cyroza.sec.model.expand.ExpandableGroupItem;
import com.cyroza.sec.model.expand.VirusItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ScanResultAdapter extends BaseMultiItemQuickAdapter {
	/**
	 * Adapter position of the open group, or -1 when none is open.
	 */
	public int expandedPosition;
	private final int dangerColor;
	private final int warningColor;
	private final String virusLabel;
	private final String dangerLabel;
	/**
	 * Set by applyDangerLevel before each bind; levels other than 1 or 2 leave the previous row's
	 * values in place.
	 */
	private int textColor;
	private String typeLabel;
	
	public ScanResultAdapter(Context context) {
		super(null);
		expandedPosition = -1;
		addItemType(0, R.layout.scan_result_item);
		addItemType(1, R.layout.scan_result_item_description);
		dangerColor = ContextCompat.getColor(context, R.color.red_text);
		warningColor = ContextCompat.getColor(context, R.color.orange_text);
		textColor = ContextCompat.getColor(context, R.color.black_text);
		virusLabel = context.getString(R.string.virus);
		dangerLabel = context.getString(R.string.danger);
		typeLabel = "";
	}
	
	// 1 为病毒，2 为风险
	private void applyDangerLevel(int level) {
		if (level == 1) {
			typeLabel = virusLabel;
			textColor = dangerColor;
		} else if (level == 2) {
			typeLabel = dangerLabel;
			textColor = warningColor;
		}
	}
	
	private void onItemClick(BaseViewHolder holder, ExpandableGroupItem item, View view) {
		int pos = holder.getAdapterPosition();
		if (item.isExpanded()) {
			collapse(pos);
			expandedPosition = -1;
		} else {
			// 若之前有其他项展开，先收起
			if (expandedPosition >= 0) {
				// Collapsing first removes that group's child rows, which moves every later row
				// up.
				collapse(expandedPosition);
			}
			// 再调整展开位置
			if (pos > expandedPosition && expandedPosition >= 0) {
				// Example: group 2 is open with one child at 3; clicking group 5 collapses 2, the
				// clicked group moves to 4, so 5 - 1 = 4 is expanded. Clicking group 1 needs no
				// shift.
				expandedPosition = pos - 1;
			} else {
				expandedPosition = pos;
			}
			expand(expandedPosition);
		}
	}
	
	@Override
	public void convert(BaseViewHolder viewHolder, Object object) {
		MultiItemEntity item = (MultiItemEntity) object;
		switch (viewHolder.getItemViewType()) {
			case 0:
				ExpandableGroupItem group = (ExpandableGroupItem) item;
				applyDangerLevel(group.dangerLevel);
				viewHolder.setText(R.id.app_name, group.appName)
						.setText(R.id.danger_type, typeLabel)
						.setTextColor(R.id.danger_type, textColor);
				viewHolder.addOnClickListener(R.id.delete_button);
				// The listener is replaced on every bind and reads the adapter position at click
				// time, so it stays correct after rows move.
				viewHolder.itemView.setOnClickListener(v -> onItemClick(viewHolder, group, v));
				break;
			case 1:
				VirusItem virus = (VirusItem) item;
				applyDangerLevel(virus.dangerLevel);
				viewHolder.setText(R.id.app_name, virus.appName)
						.setText(R.id.virus_name, virus.virusName)
						.setTextColor(R.id.virus_name, textColor)
						.setText(R.id.description, virus.description);
				break;
			default:
				break;
		}
	}
}
