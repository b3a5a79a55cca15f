/*
 * Builds Alignment objects from temporary files of axiom lines. It checks parsing by axiom type,
 * intersection, difference, rendering, Score on partial and empty alignments, and
 * Utilities.cleanTerms.
 */
package de.galvatix.dws.nelllinker.eval;

import static org.junit.Assert.assertEquals;

import de.galvatix.dws.nellinker.utils.Utilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class AlignmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three sameAs lines and one propAsst line. Reading with one axiom type keeps only that type's
     * lines, so the gold alignment has size 3.
     */
    private static final String[] GOLD = {
            "sameAs(\"DBP#resource/A\", \"NELL#Instance/a\")",
            "sameAs(\"DBP#resource/B\", \"NELL#Instance/b\")",
            "sameAs(\"DBP#resource/C\", \"NELL#Instance/c\")",
            "propAsst(\"p\", \"a\", \"b\")"};

    private Alignment read(String axiomType, String... lines) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return new Alignment(file.getPath(), axiomType);
    }

    private Alignment algorithm() throws IOException {
        // The sameAsConf line is read as the sameAs pair A/a and its confidence is dropped. X/b
        // matches no gold pair, because its first term differs from B.
        return read("sameAs", "sameAsConf(\"DBP#resource/A\", \"NELL#Instance/a\", 0.9)", "sameAs(\"DBP#resource/X\", \"NELL#Instance/b\")");
    }

    @Test
    public void parsesAxiomsAndComparesAlignments() throws IOException {
        Alignment gold = read("sameAs", GOLD);

        assertEquals(3, gold.size());
        // Rendering strips the quotes and ends each pair with a newline.
        assertEquals("sameAs(DBP#resource/A, NELL#Instance/a)\n", gold.getSetIntersection(algorithm()).toString());
        assertEquals("sameAs(DBP#resource/X, NELL#Instance/b)\n", algorithm().getDifference(gold).toString());
        assertEquals("propAsst(p, a, b)\n", read("propAsst", GOLD).toString());
    }

    @Test
    public void scoresPartialOverlapAndEmptyAlignment() throws IOException {
        Score partial = new Score(algorithm(), read("sameAs", GOLD));
        assertEquals(0.5, partial.getPrecision(), 1e-9);
        assertEquals(1.0 / 3, partial.getRecall(), 1e-9);
        assertEquals(0.4, partial.getF(), 1e-9);

        // With no pairs found, precision and recall fall back to 0, and so does F1.
        Score empty = new Score(new Alignment(), read("sameAs", GOLD));
        assertEquals(0, empty.getPrecision() + empty.getRecall() + empty.getF(), 0);
    }

    @Test
    public void cleansDbpediaUrisAndBareNames() {
        assertEquals("Barack_Obama", Utilities.cleanTerms("<http://dbpedia.org/resource/Barack_Obama>"));
        // Trimming comes before spaces turn into underscores, so outer spaces vanish and inner
        // ones become _.
        assertEquals("Barack_Obama", Utilities.cleanTerms(" Barack Obama "));
    }
}
