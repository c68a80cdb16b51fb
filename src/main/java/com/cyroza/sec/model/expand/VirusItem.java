/*
 * Immutable values for one detail row: the app name, danger level, threat name and description.
 * They are set once by the constructor and read directly as public fields, with no getters.
 */
package com.cyroza.sec.model.expand;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Detail row shown under an ExpandableGroupItem; its item type is fixed at 1.
 */
public final class VirusItem implements MultiItemEntity {
    public final String appName;
    public final int dangerLevel;
    public final String virusName;
    public final String description;

    public VirusItem(final String appName, final int dangerLevel, final String virusName, final String description) {
        this.appName = appName;
        this.dangerLevel = dangerLevel;
        this.virusName = virusName;
        this.description = description;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
