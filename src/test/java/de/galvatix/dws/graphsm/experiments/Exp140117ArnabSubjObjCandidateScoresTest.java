/*
 * Runs three pairs through the path search with the inverted added-IC weighter and checks their
 * costs and the debug file. It also checks the added-IC formula against counts over the shipped
 * triples.
 */
package de.galvatix.dws.graphsm.experiments;

import static org.junit.Assert.assertEquals;

import de.galvatix.dws.graphsm.tripleweighter.TripleWeighterAddedIC;
import de.uni_mannheim.informatik.dws.dwslib.util.Tuple;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class Exp140117ArnabSubjObjCandidateScoresTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void costsCheapestPathEitherWayAndMaxValueWhereNothingJoins() throws IOException {
        TripleWeighterAddedIC weighter = new TripleWeighterAddedIC(true);
        Tuple<String, String> bandmates = new Tuple<String, String>("Jimmy_Page", "John_Paul_Jones_(musician)");
        Tuple<String, String> unjoined = new Tuple<String, String>("Jimmy_Page", "Steve_Jobs");
        // A resource with no triples cannot be reached, so it costs MAX_VALUE just like an
        // unjoined pair.
        Tuple<String, String> unknown = new Tuple<String, String>("Jimmy_Page", "No_Such_Resource");
        // The file is fresh, so the appended debug lines are exactly the three from this call.
        File debug = tmp.newFile();

        LinkedHashMap<Tuple<String, String>, Double> scores = Exp140117ArnabSubjObjCandidateScores.compareSubjCandObjCandSet(
                new ArrayList<Tuple<String, String>>(Arrays.asList(bandmates, unjoined, unknown)), debug.getPath(), weighter);

        // both triples point at Led_Zeppelin: the second is followed backwards
        assertEquals(weighter.getCost("Jimmy_Page", "associatedBand", "Led_Zeppelin")
                + weighter.getCost("John_Paul_Jones_(musician)", "associatedBand", "Led_Zeppelin"), scores.get(bandmates), 1e-9);
        // Compared exactly, with tolerance 0, because MAX_VALUE is stored as is.
        assertEquals(Double.MAX_VALUE, scores.get(unjoined), 0);
        assertEquals(Double.MAX_VALUE, scores.get(unknown), 0);
        assertEquals(3, Files.readAllLines(debug.toPath()).size());
    }

    @Test
    public void addedICIsInvertedByTheFlag() {
        // associatedBand stands in 6 of the 32 shipped triples, Led_Zeppelin as object in 3
        double addedIC = -Math.log(6.0 / 32) - Math.log(3.0 / 32);
        // Without the flag this is ln(32/6) + ln(32/3), about 1.674 + 2.367 = 4.041; inverted, it
        // is about 0.247.
        assertEquals(addedIC, new TripleWeighterAddedIC(false).getCost("Jimmy_Page", "associatedBand", "Led_Zeppelin"), 1e-9);
        assertEquals(1 / addedIC, new TripleWeighterAddedIC(true).getCost("Jimmy_Page", "associatedBand", "Led_Zeppelin"), 1e-9);
    }
}
