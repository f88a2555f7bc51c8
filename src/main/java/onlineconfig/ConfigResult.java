/*
 * Carries one load outcome to a ConfigCallback. It holds the state, where the data came from, the
 * config itself, whether a version limit stopped the load, and an error on failure.
 */
package onlineconfig;

import com.prisario.config.ConfigException;

public class ConfigResult<E> {
    /**
     * Because state defaults to 0, a result whose state is never set reads as a failure.
     */
    public static final int STATE_LOAD_FAIL = 0;
    public static final int STATE_LOAD_SUCCESS = 1;

    private int state;
    //0：asset 1:sdcard 2：online
    private int loadType;
    //数据
    private E config;
    //超过限制条件
    private boolean limited;
    //错误
    private ConfigException error;

    public ConfigException getError() {
        return error;
    }

    public E getConfig() {
        return config;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getState() {
        return state;
    }

    public void setError(ConfigException error) {
        this.error = error;
    }

    public void setConfig(E config) {
        this.config = config;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public void setState(int state) {
        this.state = state;
    }
}
