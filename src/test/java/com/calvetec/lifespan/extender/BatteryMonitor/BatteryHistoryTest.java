/*
 * Exercises BatteryHistory's stats.txt log through record and loadStats, where false selects the
 * level series and true the temperature series. The second test writes the file directly in the
 * "level-millis" line form to check that entries older than 31 days are pruned.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BatteryHistory history = new BatteryHistory(app);

    @Test
    public void recordAppendsOnlyChangesAndLoadStatsReadsThemBack() {
        history.record(55, 305);
        history.record(55, 305);
        // The repeated pair adds nothing; 54 adds a level entry, while the unchanged 305 adds no
        // temperature entry.
        history.record(54, 305);

        List<HistoryEntry> levels = history.loadStats(false);
        assertEquals(2, levels.size());
        assertEquals(55, (int) levels.get(0).getLevel());
        assertEquals(54, (int) levels.get(1).getLevel());
        List<HistoryEntry> temps = history.loadStats(true);
        assertEquals(1, temps.size());
        assertEquals(305f, temps.get(0).getTemp(), 0);

        // Negative values are ordinary readings, so the temperature series becomes 305, -50, -40.
        history.record(54, -50);
        history.record(54, -40);
        temps = history.loadStats(true);
        assertEquals(3, temps.size());
        assertEquals(-50f, temps.get(1).getTemp(), 0);
    }

    @Test
    public void lineOlderThan31DaysIsDroppedAtTheNextWrite() throws Exception {
        long now = System.currentTimeMillis();
        Writer stats = new OutputStreamWriter(app.openFileOutput("stats.txt", Context.MODE_PRIVATE));
        stats.write("40-" + (now - 31 * 86400000L) + "\n50-" + (now - 30 * 86400000L));
        stats.close();

        // Pruning happens when writing, so a record is needed before reading.
        history.record(60, 305);

        List<HistoryEntry> levels = history.loadStats(false);
        assertEquals(2, levels.size());
        assertEquals(50, (int) levels.get(0).getLevel());
        // 30 × 1440 = 43200 minutes for the entry written 30 days before now.
        assertEquals(30 * 1440, (long) levels.get(0).getMinutes());
        assertEquals(60, (int) levels.get(1).getLevel());
    }
}
