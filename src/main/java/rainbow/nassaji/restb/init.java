/*
 * Holds the billing public key and premium SKU as constants. Its Application onCreate only calls
 * the superclass.
 */
package rainbow.nassaji.restb;

import android.app.Application;

public class init extends Application {
    static final String base64EncodedPublicKey ="YOUR_BAZAAR_RSA_PUBLIC_KEY";
    static final String SKU_PREMIUM = "sku_restb";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
