package com.cyroza.engine.scan.update;

/**
 * The server's versions and sizes; an update flag is 1 when its part is newer than the installed
 * one. Versions stay "0" when none was reported.
 */
public final class UpdateCheckResult {

    public int engineUpdate;
    public int virusLibUpdate;
    public String engineVersion = "0";
    public String virusLibVersion = "0";
    public long engineSize;
    public long virusLibSize;

}
