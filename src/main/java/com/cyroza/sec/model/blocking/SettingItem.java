package com.cyroza.sec.model.blocking;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One settings row; its type (1 switch, 2 arrow, 3 progress) picks the row layout.
 */
public final class SettingItem implements MultiItemEntity {
    public final int type;
    public final String title;
    public final String content;

    public SettingItem(final int type, final String title, final String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    @Override
    public final int getItemType() {
        return type;
    }
}
