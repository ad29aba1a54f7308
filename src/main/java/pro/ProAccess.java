package pro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the user owns of the products the shop sells. Nothing is owned at start; the owned list
 * comes only from the billing library (MainActivity, ShopActivity) through setOwnedProducts.
 */
public class ProAccess {
    /** Unlocks the extra filters. */
    public static final String PRODUCT_PRO = "pro_filters";
    /** Unlocks filtering videos. */
    public static final String PRODUCT_VIDEO = "video_filters";
    /** Every product the shop sells. */
    public static final List<String> PRODUCTS =
            Collections.unmodifiableList(Arrays.asList(PRODUCT_PRO, PRODUCT_VIDEO));

    private static final ProAccess instance = new ProAccess();

    private List<String> owned = new ArrayList<>();

    public static ProAccess getInstance() {
        return instance;
    }

    /** Replaces the owned products; ids the shop does not sell are left out. */
    public synchronized void setOwnedProducts(List<String> products) {
        List<String> known = new ArrayList<>();
        if (products != null) {
            for (String id : PRODUCTS) {
                if (products.contains(id)) known.add(id);
            }
        }
        owned = known;
    }

    public synchronized boolean owns(String productId) {
        return owned.contains(productId);
    }

    public boolean isPro() {
        return owns(PRODUCT_PRO);
    }

    public boolean canUseVideo() {
        return owns(PRODUCT_VIDEO);
    }

    /** Ads show until the user owns any product. */
    public synchronized boolean showAds() {
        return owned.isEmpty();
    }

    public synchronized boolean hasAllProducts() {
        return owned.size() == PRODUCTS.size();
    }
}
