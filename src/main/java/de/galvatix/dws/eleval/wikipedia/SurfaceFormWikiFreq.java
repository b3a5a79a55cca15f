package de.galvatix.dws.eleval.wikipedia;

import de.uni_mannheim.informatik.dws.dwslib.MyFileReader;
import de.uni_mannheim.informatik.dws.dwslib.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wikipedia anchor statistics: how often an anchor text (surface form) links to an article.
 */
public class SurfaceFormWikiFreq {

    // surface form, article title (with spaces), link count
    static final String SURFACE_FORMS = "/data/wikipedia/surfaceforms.tsv";

    /**
     * Built on the first getInstance call and shared afterwards, so the surface form file is read
     * only once.
     */
    private static SurfaceFormWikiFreq instance = null;

    // lower-cased surface form > article title > link count
    private final HashMap<String, LinkedHashMap<String, Integer>> frequencies = new HashMap<String, LinkedHashMap<String, Integer>>();

    private SurfaceFormWikiFreq() {
        for (ArrayList<String> line : MyFileReader.readXSVFile(SurfaceFormWikiFreq.class.getResourceAsStream(SURFACE_FORMS), "\t", false)) {
            // Surface forms are lower-cased as keys and titles kept as written, so rows that
            // differ only in surface form case add up: rows "Page X 3" and "page X 4" give X a
            // count of 7.
            frequencies.computeIfAbsent(line.get(0).toLowerCase(), k -> new LinkedHashMap<String, Integer>())
                    .merge(line.get(1), Integer.parseInt(line.get(2)), Integer::sum);
        }
    }

    public static synchronized SurfaceFormWikiFreq getInstance() {
        if (instance == null) {
            instance = new SurfaceFormWikiFreq();
        }
        return instance;
    }

    // the articles that the surface form links to, with their counts, most frequent first
    public ArrayList<Tuple<String, Integer>> getFequencies(String surfaceForm) {
        ArrayList<Tuple<String, Integer>> res = new ArrayList<Tuple<String, Integer>>();
        // A surface form with no entry gives an empty list.
        for (Map.Entry<String, Integer> e : frequencies.getOrDefault(surfaceForm.toLowerCase(), new LinkedHashMap<String, Integer>()).entrySet()) {
            res.add(new Tuple<String, Integer>(e.getKey(), e.getValue()));
        }
        // Highest count first; List.sort is stable, so ties keep the file order.
        res.sort((a, b) -> b.getSecondElement() - a.getSecondElement());
        return res;
    }
}
