/*
 * Feeds two candidate rows of one triple to normalizeScores and checks the written lines. Each
 * line holds the five leading fields, then the final, graph and prior scores.
 */
package de.galvatix.dws.wrapper;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphPriorCombinerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void normalizesGraphScoresAndAddsWikipediaPriors() throws IOException {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        rows.add(new ArrayList<String>(Arrays.asList("dog", "animalistypeofanimal", "mammal", "Dog", "Mammal", "0", "1.0")));
        // Double.MAX_VALUE, the cost of an unjoined pair, comes out as graph score 0.0.
        rows.add(new ArrayList<String>(Arrays.asList("dog", "animalistypeofanimal", "mammal", "Dog_(zodiac)", "Mammal", "0", "1.7976931348623157E308")));
        File out = tmp.newFile();

        GraphPriorCombiner.normalizeScores(rows, 4.0, out.getPath());

        List<String> lines = Files.readAllLines(out.toPath());
        // The priors 3000/3040 and 40/3040 sum to 1 over the two candidates. In both rows here the
        // final score equals the prior.
        assertEquals("dog\tanimalistypeofanimal\tmammal\tDog\tMammal\t" + 3000.0 / 3040 + "\t0.75\t" + 3000.0 / 3040, lines.get(0));
        assertEquals("dog\tanimalistypeofanimal\tmammal\tDog_(zodiac)\tMammal\t" + 40.0 / 3040 + "\t0.0\t" + 40.0 / 3040, lines.get(1));
    }
}
