/*
 * Config listener that also receives the home-page status code as an int.
 */
package app.taboola.homepage;

import callbacks.ConfigListener;

public interface HomePageListener extends ConfigListener {
    void onStatusChanged(int status);
}
