/*
 * Writes a result file with candidate rows for two triples. It checks that evalute keeps one pair
 * per triple and scores it against the gold standard.
 */
package de.galvatix.dws.nelllinker.main;

import static org.junit.Assert.assertEquals;

import de.galvatix.dws.nelllinker.eval.Score;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

public class GraphHopPerformanceMeasureTest {

    @Test
    public void keepsBestPairPerTripleAndScoresItAgainstGoldStandard() throws IOException {
        // The files here are relative to the working directory, so their folders are made first.
        new File("output/newimp-baselines").mkdirs();
        new File("resource").mkdirs();
        // graph and prior agree, so any lambda keeps the same pairs: McCartney/Lennon right, the naval John Paul Jones wrong
        Files.write(Paths.get("output/newimp-baselines/agentcollaborateswithagent.tsv"), Arrays.asList(
                "paul_mccartney\tagentcollaborateswithagent\tjohn_lennon\tWings_(band)\tJohn_Lennon\t0\t0.0\t0.1",
                "paul_mccartney\tagentcollaborateswithagent\tjohn_lennon\tPaul_McCartney\tJohn_Lennon\t0\t1.0\t0.9",
                "john_paul_jones\tagentcollaborateswithagent\tjimmy_page\tJohn_Paul_Jones\tJimmy_Page\t0\t1.0\t0.7"));

        ArrayList<Score> scores = GraphHopPerformanceMeasure.evalute("output/eval-test.txt");

        assertEquals(1, scores.size());
        // Paul_McCartney beats Wings_(band) in both the graph column (1.0 over 0.0) and the prior
        // column (0.9 over 0.1).
        assertEquals(0.75, scores.get(0).getPrecision(), 1e-9);
        assertEquals(0.25, scores.get(0).getRecall(), 1e-9);
        // F1 = 2 × 0.75 × 0.25 / (0.75 + 0.25) = 0.375.
        assertEquals(0.375, scores.get(0).getF(), 1e-9);
    }
}
