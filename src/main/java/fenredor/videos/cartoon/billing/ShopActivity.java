/*
 * Shows one row per product and buys them through the billing library. onCreate draws the rows
 * from the ownership ProAccess already holds, then initializes billing. Once billing is ready,
 * owned purchases are fetched asynchronously. A successful fetch, a new purchase or a restored
 * history each copy the owned list into ProAccess and redraw the rows.
 */
package fenredor.videos.cartoon.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;

import fenredor.videos.cartoon.CamartApplication;
import fenredor.videos.cartoon.R;
import pro.ProAccess;

/**
 * The shop: one row per product ProAccess knows, owned or to buy through the billing library.
 * When a purchase arrives the result is RESULT_PURCHASED, so the screen that opened the shop
 * rebuilds itself.
 */
public class ShopActivity extends Activity implements BillingProcessor.IBillingHandler {
    public static final int RESULT_PURCHASED = RESULT_FIRST_USER;

    private BillingProcessor billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        showProducts();
        billing = BillingProcessor.newBillingProcessor(this, CamartApplication.publicKey, this);
        billing.initialize();
    }

    private void showProducts() {
        LinearLayout list = (LinearLayout) findViewById(R.id.products);
        // Rows are rebuilt from scratch on every refresh, so clearing first keeps them from being
        // listed twice.
        list.removeAllViews();
        // Names are matched to ProAccess.PRODUCTS by index, so the array needs at least as many
        // entries as there are products.
        String[] names = getResources().getStringArray(R.array.product_names);
        for (int i = 0; i < ProAccess.PRODUCTS.size(); i++) {
            final String id = ProAccess.PRODUCTS.get(i);
            String name = names[i];
            Button row = new Button(this);
            boolean owned = ProAccess.getInstance().owns(id);
            row.setText(getString(owned ? R.string.shop_owned : R.string.shop_buy, name));
            // An owned product's row stays visible but cannot be clicked, so it is never bought
            // twice.
            row.setEnabled(!owned);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billing.purchase(ShopActivity.this, id);
                }
            });
            list.addView(row);
        }
    }

    private void loadOwned() {
        ProAccess.getInstance().setOwnedProducts(billing.listOwnedProducts());
        showProducts();
    }

    @Override
    public void onBillingInitialized() {
        billing.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                loadOwned();
            }

            @Override
            public void onPurchasesError() {
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        loadOwned();
        // The activity does not finish here; the caller receives RESULT_PURCHASED whenever the
        // user leaves the shop.
        setResult(RESULT_PURCHASED);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        loadOwned();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error shows the same short message, whatever its code.
        Toast.makeText(this, R.string.shop_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        billing.release();
        super.onDestroy();
    }
}
