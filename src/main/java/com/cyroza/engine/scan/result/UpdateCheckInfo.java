package com.cyroza.engine.scan.result;

import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.scan.update.UpdateCheckResult;

/**
 * The check result as the app receives it.
 */
public final class UpdateCheckInfo extends AVLCheckUpdate {

    public UpdateCheckInfo(UpdateCheckResult result) {
        this.engineUpdate = result.engineUpdate;
        this.virusLibUpdate = result.virusLibUpdate;
        this.engineVersion = result.engineVersion;
        this.virusLibVersion = result.virusLibVersion;
        this.engineSize = result.engineSize;
        this.virusLibSize = result.virusLibSize;
    }

}
