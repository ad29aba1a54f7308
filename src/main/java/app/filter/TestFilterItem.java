/*
 * Entry labelled "test" whose effect is an EdgeChainFilter. Its addControls adds nothing, so no
 * controls are placed in the layout for it.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.filters.edge.EdgeChainFilter;
import fenredor.videos.cartoon.R;

public class TestFilterItem extends FilterItem {
    private static String styleName = "test";

    /**
     * The context argument is ignored, and the icon comes from the colors3 drawable.
     */
    public TestFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.colors3;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new EdgeChainFilter(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
    }
}
