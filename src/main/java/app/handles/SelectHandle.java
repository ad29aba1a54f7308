/*
 * Creates the pair of text-selection handles: left at index 0 and right at index 1. Each holds a
 * bitmap decoded from a drawable resource and that bitmap's cached pixel size. Scale and the x/y
 * offsets are placement values that callers set and read back; the class only stores them.
 */
package app.handles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;
import java.util.Vector;

import fenredor.videos.cartoon.R;

public class SelectHandle {
    private Bitmap bitmap;
    private int index;
    private float offsetX=0,offsetY=0;
    /**
     * scale starts at 0, as do both offsets, until a setter is called.
     */
    private float scale;
    private int width, height;


    /**
     * The constructor is private, so every instance comes from createHandles and has its index,
     * bitmap and size set.
     */
    private SelectHandle() {

    }

    private int getHeight() {
        return height;
    }

    /**
     * Both first* helpers read list element 0, which is the left handle for a list built by
     * createHandles. They throw on an empty list.
     */
    public static int firstHeight(List<SelectHandle> handleList) {
        return handleList.get(0).getHeight();
    }

    public static int firstWidth(List<SelectHandle> handleList) {
        return handleList.get(0).getWidth();
    }

    public static List<SelectHandle> createHandles(Resources resources) {
        List<SelectHandle> handleList=new Vector<>();
        for (int i=0; i<2; i++) {
            SelectHandle selectHandle=new SelectHandle();
            selectHandle.setIndex(i);
            // The loop index picks the drawable, so a handle's index always matches its position
            // in the returned list.
            Bitmap handleBitmap=BitmapFactory.decodeResource(resources,i==0? R.drawable.apptheme_text_select_handle_left : R.drawable.apptheme_text_select_handle_right);
            selectHandle.setBitmap(handleBitmap);
            handleList.add(selectHandle);
        }
        return handleList;
    }

    private void setBitmap(Bitmap handleBitmap) {
        bitmap=handleBitmap;
        // Width and height are cached when the bitmap is set. If decodeResource returned null,
        // getWidth throws NullPointerException here.
        width=handleBitmap.getWidth();
        height=handleBitmap.getHeight();
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public int getWidth() {
        return width;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }
}
