/*
 * Loads a typed value online, from assets or from local storage, and promotes a temp download with
 * commitTempFile.
 */
package onlineconfig;

import util.CancelSignal;

public interface ConfigSource<E> {

    boolean commitTempFile();

    E loadFromOnline(CancelSignal cancelSignal, boolean useTempFile);

    E loadFromAssets();

    E loadFromSdcard();
}
