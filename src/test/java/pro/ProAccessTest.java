/*
 * Checks, through the object ProAccess.getInstance returns, how the owned-product list set on it
 * decides showAds, canUseVideo, isPro and hasAllProducts.
 */
package pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ProAccessTest {
    @Test
    public void productsDecideAdsVideoProAndTheShop() {
        ProAccess access = ProAccess.getInstance();
        access.setOwnedProducts(Arrays.asList("something_else"));
        assertTrue(access.showAds());
        assertFalse(access.isPro() || access.canUseVideo() || access.hasAllProducts());

        access.setOwnedProducts(Arrays.asList(ProAccess.PRODUCT_VIDEO));
        assertFalse(access.showAds());
        assertTrue(access.canUseVideo());
        assertFalse(access.isPro() || access.hasAllProducts());

        access.setOwnedProducts(ProAccess.PRODUCTS);
        assertTrue(access.isPro() && access.canUseVideo() && access.hasAllProducts());

        // Ads come back once the list is empty again, so they follow only the latest list and not
        // products set earlier.
        access.setOwnedProducts(Collections.<String>emptyList());
        assertTrue(access.showAds());
    }
}
