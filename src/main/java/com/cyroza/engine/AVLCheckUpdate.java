package com.cyroza.engine;

/**
 * What the update server offers. An update flag of 1 means a newer part exists; a version of "0"
 * means none was reported.
 */
public class AVLCheckUpdate {

    public int engineUpdate;
    public int virusLibUpdate;
    public String engineVersion;
    public String virusLibVersion;
    public long engineSize;
    public long virusLibSize;

}
