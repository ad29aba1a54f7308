/*
 * Checks on Robolectric that every listed style and preset forwards the four lookup keys to its
 * lut stage. Each value is written through the chain and then read back both from the stage and
 * from the chain, proving it reached the stage that reads it. Presets also get the same check for
 * the brightness key against their brightness stage.
 */
package app.styles;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adjust.AdjustmentType;

/** The effects the items create: a live slider key lands on the stage that reads it. */
@RunWith(RobolectricTestRunner.class)
public class EffectChainTest {
    /**
     * These are the keys that every chain must route to its lut stage. checkLookupKeys writes 7
     * under each one.
     */
    private static final String[] LUT_KEYS = {AdjustmentType.SATURATION, AdjustmentType.SHADOW,
            AdjustmentType.BRIGHTNESS_REVERSED, AdjustmentType.FUZZINESS};

    @Test
    public void liveKeysReachTheLookupAndThePresetsBrightnessTheBrightnessStage() {
        Context c = RuntimeEnvironment.getApplication();
        // Styles get only the lookup-key check. Presets, below, also have their brightness stage
        // checked.
        EffectChain[] styles = {new app.styles.barack.BarackProcessor(c),
                new app.styles.bleak.BleakProcessor(c), new app.styles.brush.BrushProcessor(c),
                new app.styles.choco.ChocoProcessor(c), new app.styles.cool.CoolProcessor(c),
                new app.styles.flashy.FlashyProcessor(c), new app.styles.hatch.HatchProcessor(c),
                new app.styles.lux.LuxProcessor(c), new app.styles.mark.MarkProcessor(c),
                new app.styles.shadow.ShadowProcessor(c),
                new app.styles.sketchy.SketchyProcessor(c), new app.styles.sven.SvenProcessor(c),
                new app.styles.toon.ToonProcessor(c), new app.filters.retro.RetroGroup(c),
                new pencil.PencilEffect(c), new rosita.RositaEffect(c), new rough.RoughEffect(c),
                new rust.RustEffect(c)};
        EffectChain[] presets = {new app.filters.tone.CottonCandyToneGroup(c), new bw.BwFilter(c),
                new card.CardFilter(c), new cash.CashFilter(c), new msepia.MSepiaFilter(c),
                new monotoon.MonotoonFilter(c), new newman.NewmanFilter(c),
                new paper.PaperFilter(c), new pure.PureFilter(c), new smooth.SmoothFilter(c),
                new soft.SoftFilter(c), new stamp.StampFilter(c)};
        for (EffectChain e : styles)
            checkLookupKeys(e);
        for (EffectChain e : presets) {
            checkLookupKeys(e);
            // The value 3 is demanded from the brightness stage itself as well as from the chain,
            // so storing it on the chain alone would fail.
            e.setFloat(AdjustmentType.BRIGHTNESS, 3f);
            assertEquals(3f, e.brightness.getFloat(AdjustmentType.BRIGHTNESS), 0f);
            assertEquals(3f, e.getFloat(AdjustmentType.BRIGHTNESS), 0f);
        }
    }

    /**
     * Writes 7 through the chain under each lookup key, then requires it from both the lut stage
     * and the chain. The key is the assertion message, so a failure names the key that went
     * astray.
     */
    private static void checkLookupKeys(EffectChain e) {
        for (String key : LUT_KEYS) {
            e.setFloat(key, 7f);
            assertEquals(key, 7f, e.lut.getFloat(key), 0f);
            assertEquals(key, 7f, e.getFloat(key), 0f);
        }
    }
}
