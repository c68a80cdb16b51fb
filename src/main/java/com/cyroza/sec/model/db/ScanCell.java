/*
 * Mutable record of one scanned item's result, mapped column by column by DScanCellDao. Its fields
 * are boxed so any column can hold NULL, and a null id marks a row not yet inserted.
 */
package com.cyroza.sec.model.db;

/**
 * Represents a row in dscan_cell db table
 */
public class ScanCell {
    public Long id;
    public Long scanId;
    public String scanPath;
    public Integer dangerLevel;
    public String virusName;
    public String virusDesc;

    public ScanCell() {
    }

    public ScanCell(Long id, Long scanId, String scanPath, Integer dangerLevel, String virusName, String virusDesc) {
        this.id = id;
        this.scanId = scanId;
        this.scanPath = scanPath;
        this.dangerLevel = dangerLevel;
        this.virusName = virusName;
        this.virusDesc = virusDesc;
    }
}
