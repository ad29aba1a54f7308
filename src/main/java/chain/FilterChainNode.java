package chain;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import app.effect.Filter;
import render.FrameData;

/**
 * A group of filters that acts as one filter. Each frame it gets goes to every head; the subclass
 * links the stages with addTarget, the tail included (tail.addTarget(this)), and the frames the
 * tail delivers go on to the group's own targets. It draws nothing itself.
 */
public class FilterChainNode extends Filter {
    private final List<Filter> heads = new CopyOnWriteArrayList<Filter>();
    private final Set<Filter> stages = new CopyOnWriteArraySet<Filter>();
    private Filter tail;

    /** Adds a head: a stage that gets the group's input. */
    public void setFirstFilter(Filter filter) {
        if (!heads.contains(filter)) {
            heads.add(filter);
        }
        stages.add(filter);
    }

    /** Adds a stage fed by other stages; it is released with the group. */
    public void addFilter(Filter filter) {
        stages.add(filter);
    }

    /** Sets the stage whose frames are the group's output. */
    public void setLastFilter(Filter filter) {
        tail = filter;
        stages.add(filter);
    }

    /** Hands an array parameter (such as a face box) to every stage; a stage without it ignores it. */
    @Override
    public void setFloatArray(String key, float[] value) {
        for (Filter stage : stages) {
            stage.setFloatArray(key, value);
        }
    }

    @Override
    public void onTextureReady(int textureID, FrameData data, boolean needNextFrame) {
        if (data == tail) {
            setRenderSize(data.getWidth(), data.getHeight());
            deliver(textureID, needNextFrame);
        } else {
            for (Filter head : heads) {
                head.onTextureReady(textureID, data, needNextFrame);
            }
        }
    }

    @Override
    public void destroy() {
        for (Filter stage : stages) {
            stage.destroy();
        }
        super.destroy();
    }
}
