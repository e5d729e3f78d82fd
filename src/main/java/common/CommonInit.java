/*
 * Sets the process-wide statics of Logger and JsonUtil in one call. Parsing through JsonUtil needs
 * this call to come first, while logging before it falls back to System.out.
 */
package common;

import common.basic.facades.jsons.JsonUtil;
import common.basic.facades.jsons.gson.JsonEngineGson;
import common.basic.logs.Logger;

/**
 * Process-wide setup of the shared logger and JSON engine. Safe to call more than once; the last
 * call wins.
 */
public class CommonInit {
    /**
     * Installs the logger used by the static Logger methods (debug output only when isDev) and the
     * engine used by JsonUtil.
     */
    public static void init(final Logger logger, final boolean isDev, final JsonEngineGson jsonEngine) {
        Logger.setInstance(logger, isDev);
        JsonUtil.setEngine(jsonEngine);
    }
}
