/*
 * Animatable property that sets one alpha on all direct children of a ViewGroup and remembers it
 * in a view tag. Reads return the last value set, or 1 when none was set.
 */
package view.alpha;

import android.util.Property;
import android.view.ViewGroup;

import res.TagIds;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

	public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

	private ChildrenAlphaProperty(String name) {
		super(Float.class, name);
	}

	@Override
	public Float get(ViewGroup object) {
		Float storedAlpha = (Float) object.getTag(TagIds.childrenAlphaTag);
		return storedAlpha != null ? storedAlpha : 1f;
	}

	@Override
	public void set(ViewGroup object, Float value) {
		object.setTag(TagIds.childrenAlphaTag, value);
		for (int i = 0, count = object.getChildCount(); i < count; ++i) {
			object.getChildAt(i).setAlpha(value.floatValue());
		}
	}
}
