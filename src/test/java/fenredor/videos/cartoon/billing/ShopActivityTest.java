/*
 * Checks ShopActivity against the shared ProAccess singleton. It expects one button per product in
 * PRODUCTS order, with owned products disabled. Buying while no store is present grants nothing
 * and leaves the result cancelled. A purchase reported by the library sets RESULT_PURCHASED, yet
 * ownership still follows what the library lists, so pro access stays off.
 */
package fenredor.videos.cartoon.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenredor.videos.cartoon.R;
import pro.ProAccess;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @After
    public void ownNothing() {
        // ProAccess is a singleton whose state outlives each test, so it is reset to owning
        // nothing.
        ProAccess.getInstance().setOwnedProducts(Collections.<String>emptyList());
    }

    @Test
    public void listsProductsAndBuysOnlyThroughTheStore() {
        // Owning only the video product, so only its button should be disabled.
        ProAccess.getInstance().setOwnedProducts(Arrays.asList(ProAccess.PRODUCT_VIDEO));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        LinearLayout list = shop.findViewById(R.id.products);
        assertEquals(ProAccess.PRODUCTS.size(), list.getChildCount());
        // Buttons are looked up by their product's index in PRODUCTS, since the list follows that
        // order.
        Button pro = (Button) list.getChildAt(ProAccess.PRODUCTS.indexOf(ProAccess.PRODUCT_PRO));
        Button video = (Button) list.getChildAt(ProAccess.PRODUCTS.indexOf(ProAccess.PRODUCT_VIDEO));
        assertTrue(pro.isEnabled());
        assertFalse(video.isEnabled());

        // The store is absent here: buying grants nothing and returns no purchase.
        pro.performClick();
        assertFalse(ProAccess.getInstance().isPro());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shop).getResultCode());

        // A purchase reported by the library: owned products are what the library lists.
        shop.onProductPurchased(ProAccess.PRODUCT_PRO, null);
        assertEquals(ShopActivity.RESULT_PURCHASED, shadowOf(shop).getResultCode());
        assertFalse(ProAccess.getInstance().isPro());
    }
}
