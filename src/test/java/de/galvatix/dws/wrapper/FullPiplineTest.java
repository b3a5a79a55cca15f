/*
 * Runs the whole pipeline, then reads its output rows. It checks that each final score combines
 * graph and prior through computeFinaleScore with LAMBDA, and checks sample graph scores and
 * priors.
 */
package de.galvatix.dws.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class FullPiplineTest {

    @Test
    public void scoresEveryCandidatePairOfTheGoldTriples() throws IOException {
        new File("output/newimp-baselines").mkdirs();
        new File("resource").mkdirs();

        FullPipline.main(null);

        // candidate pair > final, graph and prior score
        HashMap<String, double[]> rows = new HashMap<String, double[]>();
        for (String line : Files.readAllLines(Paths.get("output/newimp-baselines/agentcollaborateswithagent.tsv"))) {
            String[] f = line.split("\t");
            // Columns 5, 6 and 7 hold the final, graph and prior scores; columns 3 and 4 hold the
            // candidate pair.
            double[] scores = {Double.parseDouble(f[5]), Double.parseDouble(f[6]), Double.parseDouble(f[7])};
            assertEquals(FullPipline.computeFinaleScore(scores[1], scores[2], FullPipline.LAMBDA), scores[0], 1e-9);
            rows.put(f[3] + " " + f[4], scores);
        }
        // Rows are keyed by candidate pair, so this counts 14 distinct pairs.
        assertEquals(14, rows.size());
        // the most frequent sense has the dearer path, the musician the cheaper one
        assertEquals(0.0, rows.get("John_Paul_Jones Jimmy_Page")[1], 0);
        // The prior is the candidate's link count over all counts of the surface form: 1100 /
        // (1100 + 450).
        assertEquals(1100.0 / 1550, rows.get("John_Paul_Jones Jimmy_Page")[2], 1e-9);
        assertTrue(rows.get("John_Paul_Jones_(musician) Jimmy_Page")[1] > 0);
        // art garfunkel has no surface form
        assertEquals(900.0 / 960, rows.get("Paul_Simon DUMMY-NO-VALUE")[2], 1e-9);
    }
}
