/*
 * A top-level group row for an expandable list whose children are VirusItem objects, carrying an
 * app name and a danger level.
 */
package com.cyroza.sec.model.expand;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ExpandableGroupItem extends AbstractExpandableItem<VirusItem> implements MultiItemEntity {
    public final String appName;
    public final int dangerLevel;

    public ExpandableGroupItem(final String appName, final int dangerLevel) {
        this.appName = appName;
        this.dangerLevel = dangerLevel;
    }

    @Override
    public final int getItemType() {
        // Type 0 selects the layout that the adapter registers for view type 0.
        return 0;
    }

    @Override
    public final int getLevel() {
        // Level 0 places this item at the top of the expand hierarchy.
        return 0;
    }
}
