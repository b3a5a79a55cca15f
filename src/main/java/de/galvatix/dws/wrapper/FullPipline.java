/*
 * Links each subject/object pair of a gold-standard NELL predicate file to candidate pairs and
 * writes one scored row per candidate pair. For each row, getCandidates turns the subject and the
 * object into at most five candidates, each with its share of the Wikipedia frequency counts.
 * Every subject-object combination gets the product of the two shares as its joint prior. When
 * both sides have real candidates, the pairs go to the graph scorer. Its costs are normalized
 * against the largest finite cost and blended with the prior by computeFinaleScore. main must set
 * wikiPrior before getCandidates runs, and it finally calls GraphHopPerformanceMeasure.main.
 */
package de.galvatix.dws.wrapper;

import de.galvatix.dws.eleval.wikipedia.SurfaceFormWikiFreq;
import de.galvatix.dws.graphsm.experiments.Exp140117ArnabSubjObjCandidateScores;
import de.galvatix.dws.graphsm.tripleweighter.TripleCostWeighter;
import de.galvatix.dws.graphsm.tripleweighter.TripleWeighterAddedIC;
import de.galvatix.dws.nelllinker.main.GraphHopPerformanceMeasure;
import de.uni_mannheim.informatik.dws.dwslib.MyFileReader;
import de.uni_mannheim.informatik.dws.dwslib.util.Tuple;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FullPipline {
    /**
     * Stays null until main sets it, so getCandidates only works after that assignment.
     */
    static SurfaceFormWikiFreq wikiPrior = null;
    static TripleCostWeighter tWeighter = new TripleWeighterAddedIC(true);
    /**
     * Candidate name used when a surface form has no frequencies; when it is the first candidate
     * on either side, main skips graph scoring.
     */
    static final String DUMMY_NO_VALUE = "DUMMY-NO-VALUE";
    /**
     * Weight of the graph score in computeFinaleScore; at 0.5 the graph score and the prior count
     * equally.
     */
    public static final double LAMBDA = 0.5;

    public static void main(String[] args) throws IOException {
        wikiPrior = SurfaceFormWikiFreq.getInstance();
        //currently we only consider this predicate
        ArrayList<String> nellPred = new ArrayList<String>();
        nellPred.add("agentcollaborateswithagent");

        final String DIR = "/data/goldstandard/gold_";
        try {
            for (String nellPredStr : nellPred) {
                // For "agentcollaborateswithagent" this reads the classpath resource
                // /data/goldstandard/gold_agentcollaborateswithagent.tsv; rows are tab separated,
                // with the subject in column 0 and the object in column 2.
                ArrayList<ArrayList<String>> gsFiles = MyFileReader.readXSVFile(FullPipline.class.getResourceAsStream(DIR + nellPredStr + ".tsv"), "\t", false);
                // Output columns: subject, predicate, object, subject candidate, object candidate,
                // final score, normalized graph score, joint prior.
                FileWriter out = new FileWriter("output/newimp-baselines/" + nellPredStr + ".tsv");
                String outDebug = "output/" + nellPredStr + "-debug.log";

                for (ArrayList<String> line : gsFiles) {
                    String nellSub = line.get(0);
                    String nellObj = line.get(2);

                    // getCandidates always returns at least one entry, so the get(0) checks below
                    // find an element.
                    ArrayList<Tuple<String, Double>> dbpSubjCands = getCandidates(nellSub, 5);
                    ArrayList<Tuple<String, Double>> dbpObjCands = getCandidates(nellObj, 5);

                    //key dbpSubj_dbpObj, value prob_subj*prob_obj
                    LinkedHashMap<Tuple<String, String>, Double> dbpPairsPriorProb = new LinkedHashMap<Tuple<String, String>, Double>();
                    ArrayList<Tuple<String, String>> dbpPairs = new ArrayList<Tuple<String, String>>();

                    // Cross product of both lists, e.g. 5 subject and 3 object candidates give 15
                    // pairs; the map and the list share the same tuple keys.
                    for (Tuple<String, Double> dbpSubj : dbpSubjCands) {
                        for (Tuple<String, Double> dbpObj : dbpObjCands) {
                            Tuple<String, String> currentPair = new Tuple<String, String>(dbpSubj.getFirstElement(), dbpObj.getFirstElement());
                            dbpPairsPriorProb.put(currentPair, (dbpSubj.getSecondElement() * dbpObj.getSecondElement()));
                            dbpPairs.add(currentPair);
                        }
                    }

                    //score all pairs of subject and object candidates > graph score >= 0.0 (the smaller the better)
                    LinkedHashMap<Tuple<String, String>, Double> scores = null;

                    // Here the graph score counts as 0, so the final score is (1 - LAMBDA) times
                    // the prior, e.g. placeholder prior 1.0 times object prior 0.4 gives 0.4 and a
                    // final score of 0.2.
                    if (dbpSubjCands.get(0).getFirstElement().equals(DUMMY_NO_VALUE) || dbpObjCands.get(0).getFirstElement().equals(DUMMY_NO_VALUE)) {
                        //no candidates
                        for (Tuple<String, String> pair : dbpPairs) {
                            double jointPriorProb = dbpPairsPriorProb.get(pair);
                            double finaleProb = computeFinaleScore(0, jointPriorProb, LAMBDA);
                            out.write(nellSub + "\t" + nellPredStr + "\t" + nellObj
                                    + "\t" + pair.getFirstElement() + "\t" + pair.getSecondElement() + "\t" + finaleProb + "\t" + 0.0 + "\t" + jointPriorProb + "\n");
                        }
                    } else {
                        //we have candidates
                        scores = Exp140117ArnabSubjObjCandidateScores.compareSubjCandObjCandSet(dbpPairs, outDebug, tWeighter);
                        double maxScore = getLocalGraphMaxValue(scores);

                        for (Tuple<String, String> pair : dbpPairs) {
                            // Costs are lower-is-better, so a cost of 2 with max 8 gives 0.75; the
                            // costliest finite pair gives 0, and MAX_VALUE, meaning no connection,
                            // also gives 0.
                            double graphScoreNorm = (scores.get(pair) == Double.MAX_VALUE ? 0 : (1 - scores.get(pair) / maxScore));
                            double jointPriorProb = dbpPairsPriorProb.get(pair);
                            double finaleProb = computeFinaleScore(graphScoreNorm, jointPriorProb, LAMBDA);
                            out.write(nellSub + "\t" + nellPredStr + "\t" + nellObj + "\t" + pair.getFirstElement() + "\t" + pair.getSecondElement() + "\t" + finaleProb + "\t" + graphScoreNorm + "\t" + jointPriorProb + "\n");

                        }
                    }
                    // Flushing after each gold-standard row puts the finished rows on disk before
                    // the next graph scoring.
                    out.flush();
                }

                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop, even when an exception ended it early.
        GraphHopPerformanceMeasure.main(null);
    }

    //weighted combination of the normalized graph score and the joint prior probability
    public static double computeFinaleScore(double graphScore, double jointPriorProb, double lambda) {

        // Example: graph 0.75, prior 0.4 and lambda 0.5 give 0.575.
        return (lambda * graphScore + (1 - lambda) * jointPriorProb);
    }

    /**
     * Returns the largest finite value, or 0 when the map holds only MAX_VALUE entries or no
     * positive value.
     */
    static double getLocalGraphMaxValue(LinkedHashMap<Tuple<String, String>, Double> scores) {
        //consider only subject/object pairs
        double max = 0;
        for (Double val : scores.values()) {
            if (val != Double.MAX_VALUE && val > max) {
                max = val;
            }
        }
        return max;
    }

    private static ArrayList<Tuple<String, Double>> getCandidates(String string, int topK) {
        ArrayList<Tuple<String, Double>> res = new ArrayList<Tuple<String, Double>>();
        // Turns the NELL token into a surface form by one replace pass and a trim, e.g.
        // "_barack__obama" becomes "barack obama".
        string = string.replace("_", " ");// remove "_" from the nellSubj
        string = string.replace("  ", " ");//remove double spaces
        string = string.trim();// remove first and last spaces
        ArrayList<Tuple<String, Integer>> results = wikiPrior.getFequencies(string);

        // A single placeholder with probability 1.0 makes the joint prior depend only on the other
        // side.
        if (results.size() == 0) {
            res.add(new Tuple<String, Double>(DUMMY_NO_VALUE, 1.0));
            return res;
        }

        //get first "topk" candidates 
        double sum = 0d;
        // The sum covers all results, not just the first topK, so with counts 6, 3, 1 and topK 2
        // the shares are 0.6 and 0.3.
        for (Tuple<String, Integer> t : results) {
            sum += t.getSecondElement();
        }
        int cnt = 0;
        // Keeps the order returned by getFequencies and turns spaces back into underscores to form
        // candidate names.
        for (Tuple<String, Integer> t : results) {
            cnt++;
            res.add(new Tuple<String, Double>(t.getFirstElement().replace(" ", "_"), 1d * t.getSecondElement() / sum));
            if (cnt == topK) {
                break;
            }
        }
        return res;
    }

}
