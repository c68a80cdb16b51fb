/*
 * Mutable record of one scan run's summary, mapped by DScanLogDao in field order. Its fields are
 * boxed so each column can be NULL, and times are kept as text. A null id marks an unsaved row,
 * and the DAO fills it with the new row id after insert.
 */
package com.cyroza.sec.model.db;

/**
 * Represents a row in dscan_log db table
 */
public class ScanLog {
    public Long id;
    public String scanState;
    public String totalTime;
    public String scanTime;
    public Integer totalCount;
    public Integer greenCount;
    public Integer grayCount;
    public Integer blackCount;
    public Integer securityLevel;

    public ScanLog() {
    }

    public ScanLog(Long id, String scanState, String totalTime, String scanTime,
                   Integer totalCount, Integer greenCount, Integer grayCount, Integer blackCount,
                   Integer securityLevel) {
        this.id = id;
        this.scanState = scanState;
        this.totalTime = totalTime;
        this.scanTime = scanTime;
        this.totalCount = totalCount;
        this.greenCount = greenCount;
        this.grayCount = grayCount;
        this.blackCount = blackCount;
        this.securityLevel = securityLevel;
    }
}
