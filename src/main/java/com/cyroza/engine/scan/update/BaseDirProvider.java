package com.cyroza.engine.scan.update;

/**
 * A base folder that replaces the configured one in AbstractUpdater's paths.
 */
public interface BaseDirProvider {

    String getBaseDir();

}
