/*
 * Builds the list of selectable filters and shows them in a layout. populateMenu creates the
 * entries, adding more only when ProAccess reports pro, then inflates one view per entry. Tapping
 * an entry's select button reports it to the listener, which is the Context cast to
 * OnFilterSelectedListener, and highlights that button. Tapping the highlighted button again
 * reports a NoFilterItem and clears the highlight. selectedView tracks the single highlighted
 * button. populateMenu must run before any direct addItemView call, because populateMenu is what
 * sets the inflater and the listener.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.filter.presets.BurnPreset;
import app.filter.presets.BwPreset;
import app.filter.presets.CardPreset;
import app.filter.presets.CashPreset;
import app.filter.presets.HazePreset;
import app.filter.presets.MSepiaPreset;
import app.filter.presets.MonotoonPreset;
import app.filter.presets.NewmanPreset;
import app.filter.presets.PaperPreset;
import app.filter.presets.PurePreset;
import app.filter.presets.SmoothPreset;
import app.filter.presets.SoftPreset;
import app.filter.presets.StampPreset;
import pro.ProAccess;
import fenredor.videos.cartoon.R;
import fenredor.videos.cartoon.RotateImageView;

public class FilterMenu {
  private LayoutInflater inflater;
  ArrayList<FilterItem> items;
  HashMap<String, FilterItem> itemsByName;
  Context context;
  boolean extended;

  /**
   * Holds the select button now highlighted, or null when none is; the click handler compares it
   * with the tapped view to detect a repeat tap.
   */
  RotateImageView selectedView = null;
  ColorFilter selectedTint = new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.DST_ATOP);

  /**
   * Implemented by the Context given to the constructor; populateMenu casts it, so a context
   * without this interface fails there with ClassCastException.
   */
  public interface OnFilterSelectedListener {
    public void onFilterSelected(FilterItem filter);
  }

  OnFilterSelectedListener listener;

  public FilterMenu(Context context, boolean extended) {
    items = new ArrayList<>();
    itemsByName = new HashMap<>();
    this.context = context;
    this.extended = extended;
  }

  /**
   * Appends with no duplicate check, so a second populateMenu call adds the whole set again.
   */
  private void addItem(final FilterItem item) {
    items.add(item);
  }

  public void addItemView(final LinearLayout layout, final FilterItem item) {
    // attachToRoot is false: the parent supplies layout parameters, and the view is added
    // explicitly at the end of this method.
    View newView = inflater.inflate(R.layout.action_layout, layout, false);
    RotateImageView image = (RotateImageView) newView.findViewById(R.id.menuImage);
    image.setImageResource(item.getIconRes());
    final RotateImageView selectButton = (RotateImageView) newView.findViewById(R.id.selected);
    selectButton.setClickable(true);
    selectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The old highlight is removed first in every branch, including a selection that fails.
        if (selectedView != null) {
          selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Tapping the selected item again clears the filter
        if (selectedView == v) {
          listener.onFilterSelected(new NoFilterItem());
          selectedView = null;
        } else {
          // A failure while applying a new filter is logged, and no entry is marked as selected.
          try {
            listener.onFilterSelected(item);
          } catch (Throwable err) {
            err.printStackTrace();
            selectedView = null;
            return;
          }
          // v is this entry's select button, so the highlight goes on the button, not on the icon
          // image.
          selectedView = (RotateImageView)v;
          selectedView.setBackgroundResource(R.drawable.selected);
        }
      }
    });

    TextView filterName = (TextView) newView.findViewById(R.id.textfilter);
    // For example, "matte" is shown as "MATTE".
    filterName.setText(item.getName().toUpperCase());

    layout.addView(newView, layout.getChildCount());
  }

  /**
   * Adds 19 free entries, plus 22 more for pro users, 41 in all. Pro status is read only once
   * here.
   */
  public void populateMenu(LinearLayout layout) {
    addItem(new MatteFilterItem(context));
    addItem(new TaleFilterItem(context));
    addItem(new CashPreset(context));
    addItem(new CoolFilterItem(context));
    addItem(new BurnPreset(context));
    addItem(new RangeFilterItem(context));
    addItem(new MarvFilterItem(context));
    addItem(new FlashyFilterItem(context));
    addItem(new SmoothPreset(context));
    addItem(new PlasterFilterItem(context));
    addItem(new RustFilterItem(context));
    addItem(new ToonFilterItem(context));
    addItem(new SketchyFilterItem(context));
    addItem(new ShineFilterItem(context));
    addItem(new PaperPreset(context));
    addItem(new SvenFilterItem(context));
    addItem(new PencilFilterItem(context));
    addItem(new PaintFilterItem(context));
    addItem(new RositaFilterItem(context));


    // Extra filters only for pro users
    if (ProAccess.getInstance().isPro()) {
      addItem(new HazePreset(context));
      addItem(new BwPreset(context));
      addItem(new DirtFilterItem(context));
      addItem(new RowFilterItem(context));
      addItem(new CardPreset(context));
      addItem(new SoftPreset(context));

      addItem(new MonotoonPreset(context));
      addItem(new StampPreset(context));
      addItem(new PurePreset(context));
      addItem(new OldieFilterItem(context));
      addItem(new MarkFilterItem(context));
      addItem(new NewmanPreset(context));
      addItem(new BrushFilterItem(context));
      addItem(new MSepiaPreset(context));
      addItem(new HatchFilterItem(context));
      addItem(new AmaFilterItem(context));
      addItem(new BarackFilterItem(context));
      addItem(new ShadowFilterItem(context));
      addItem(new RoughFilterItem(context));
      addItem(new BleakFilterItem(context));
      addItem(new AquaFilterItem(context));
      addItem(new LuxFilterItem(context));
    }

    // These are set after the items exist but before any view is built, because addItemView needs
    // both.
    this.listener = (FilterMenu.OnFilterSelectedListener) context;

    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Views are appended in list order, so the free entries come first and the pro ones follow.
    for (int i = 0; i < items.size(); i++) {
        addItemView(layout, items.get(i));
    }

  }


}
