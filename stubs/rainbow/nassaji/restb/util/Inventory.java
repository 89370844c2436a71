package rainbow.nassaji.restb.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the store's in-app billing helper: the purchases a user owns, by product id. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
