/*
 * Binds scan history entries to rows. Each row shows counts, scan time and duration. The counts
 * are colored red when the scan found risk and gray when it was safe.
 */
package com.cyroza.sec.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.antiy.avlsec.R;
import com.cyroza.sec.model.db.ScanLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ScanLogAdapter extends BaseQuickAdapter<ScanLog, ViewHolder> {
	private final String duringText;
	private final int dangerColor;
	private final int safeColor;
	
	public ScanLogAdapter(Context context) {
		super(R.layout.scan_log_item);
		// Resolved once here instead of on every bind.
		duringText =  context.getResources().getString(R.string.scan_during);
		dangerColor = ContextCompat.getColor(context, R.color.red_text);
		safeColor = ContextCompat.getColor(context, R.color.gray_text);
	}
	
	@Override
	public void convert(BaseViewHolder viewHolder, Object object) {
		ViewHolder holder = (ViewHolder) viewHolder;
		ScanLog scanLog = (ScanLog) object;
		// 0 为安全，1、2 为存在风险
		switch (scanLog.securityLevel) {
			case 0:
				holder.setImageResource(R.id.log_type, R.mipmap.logo_scan_log_safe)
						.setTextColor(R.id.malicious, safeColor)
						.setTextColor(R.id.risk, safeColor);
				break;
			case 1:
			case 2:
				holder.setImageResource(R.id.log_type, R.mipmap.logo_scan_log_danger)
						.setTextColor(R.id.malicious, dangerColor)
						.setTextColor(R.id.risk, dangerColor);
				break;
			// Other levels set neither icon nor colors, so the row keeps what its recycled view
			// last showed.
			default:
				break;
		}
		// Counts are shown as plain integers; the duration line is the scan_during string with
		// totalTime appended directly, with no separator.
		holder.setText(R.id.malicious_number, String.valueOf(scanLog.blackCount))
				.setText(R.id.risk_number, String.valueOf(scanLog.grayCount))
				.setText(R.id.files_number, String.valueOf(scanLog.totalCount))
				.setText(R.id.date, scanLog.scanTime)
				.setText(R.id.during_time, duringText + scanLog.totalTime);
	}
	
}
