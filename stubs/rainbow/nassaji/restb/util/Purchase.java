package rainbow.nassaji.restb.util;

/** Stand-in for the store's in-app billing helper: one purchase of a product. */
public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
