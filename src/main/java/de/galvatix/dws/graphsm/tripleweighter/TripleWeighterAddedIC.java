package de.galvatix.dws.graphsm.tripleweighter;

import de.galvatix.dws.graphsm.experiments.Exp140117ArnabSubjObjCandidateScores;
import de.uni_mannheim.informatik.dws.dwslib.MyFileReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Weighs a triple by the information content of its predicate and of its object, added up:
 * IC(x) = -log(triples with x / all triples), counted over the DBpedia triples.
 */
public class TripleWeighterAddedIC implements TripleCostWeighter {

    private final boolean invert;
    private final HashMap<String, Integer> predicateCounts = new HashMap<String, Integer>();
    private final HashMap<String, Integer> objectCounts = new HashMap<String, Integer>();
    private int tripleCount = 0;

    // invert: the more informative a triple, the cheaper it is (1 / (IC(p) + IC(o))); else the sum itself
    public TripleWeighterAddedIC(boolean invert) {
        this.invert = invert;
        // Counts predicates and objects over the same triples the graph search walks; subjects are
        // not counted.
        for (ArrayList<String> triple : MyFileReader.readXSVFile(TripleWeighterAddedIC.class.getResourceAsStream(Exp140117ArnabSubjObjCandidateScores.DBPEDIA_TRIPLES), "\t", false)) {
            predicateCounts.merge(triple.get(1), 1, Integer::sum);
            objectCounts.merge(triple.get(2), 1, Integer::sum);
            tripleCount++;
        }
    }

    @Override
    public double getCost(String subject, String predicate, String object) {
        double addedIC = informationContent(predicateCounts, predicate) + informationContent(objectCounts, object);
        // With counts 6 and 3 out of 32 triples the sum is about 1.67 + 2.37 = 4.04, so the
        // inverted cost is about 0.25.
        return invert ? 1 / addedIC : addedIC;
    }

    private double informationContent(HashMap<String, Integer> counts, String term) {
        // A term that stands in every triple has IC 0.
        return -Math.log((double) counts.get(term) / tripleCount);
    }
}
