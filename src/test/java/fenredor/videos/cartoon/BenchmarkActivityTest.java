/*
 * Starts the benchmark screen on a generated picture and checks that by the end of setup it has
 * rendered all its stages and logged one total duration.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkActivityTest {
    @Test
    public void everyStageRendersInTurnAndTheTotalTimeIsLogged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, BenchmarkActivity.class)
                .putExtra("path", ImageviewActivityTest.picture(context).getPath());
        BenchmarkActivity benchmark = Robolectric.buildActivity(BenchmarkActivity.class, intent).setup().get();

        // There are 38 stages. A stageIndex equal to the stage count shows the run got through
        // every stage within setup().
        assertEquals(38, benchmark.stages.size());
        assertEquals(benchmark.stages.size(), benchmark.stageIndex);
        // There is exactly one DURATION entry, which is the total rather than one per stage.
        assertEquals(1, ShadowLog.getLogsForTag("DURATION").size());
    }
}
