// Stand-in for the listener of the maker's private Android library (com.lb.library.configuration),
// served by no registry: told when a ConfigurationLinearLayout sees a new configuration.
package config;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
    void onConfigurationChanged(Configuration newConfiguration);
}
