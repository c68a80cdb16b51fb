/*
 * Wraps the filtered record list that the app-list query emits as its single item.
 */
package com.cyroza.sec.model.scan;

import com.cyroza.sec.model.db.AppInfo;

import java.util.List;

public final class VirusRecordHolder {
    public List<AppInfo> records;
}
