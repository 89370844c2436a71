/*
 * Initializes the Tapsell SDK with G's app key once, when the application process starts.
 */
package rainbow.nassaji.restb;

import android.app.Application;

import ir.tapsell.sdk.Tapsell;

public class AppLoader extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Tapsell.initialize(this, G.testAppKey);
    }
}
