/*
 * Rewrites existing per-pair result files so that each row carries a normalized graph score and a
 * recomputed joint Wikipedia prior. main first scans every predicate file of a weighting type for
 * the largest finite graph cost. normalizeScores then maps each row's last-column cost to 1 -
 * cost/max and recomputes the subject and object priors from the surface-form frequencies. It
 * writes the row to an output file of the same name under output/.
 */
package de.galvatix.dws.wrapper;

import de.galvatix.dws.eleval.wikipedia.SurfaceFormWikiFreq;
import de.uni_mannheim.informatik.dws.dwslib.MyFileReader;
import de.uni_mannheim.informatik.dws.dwslib.util.Tuple;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class GraphPriorCombiner {

    /**
     * Input names are this prefix plus predicate, "-", weighting type and "-all-match.tsv".
     */
    final static String BASE_DIR = "C:\\Workspaces\\graph-space\\maven.1385983176159\\trunk\\graph-space-model\\output/jdoe/wsdm/jdoe-TagMe-";
    final static SurfaceFormWikiFreq wikiPrior = SurfaceFormWikiFreq.getInstance();

    public static void main(String[] args) throws IOException {
        ArrayList<String> nellPredicates = new ArrayList<String>();

        nellPredicates.add("animalistypeofanimal");

        ArrayList<String> tripleWeighters = new ArrayList<String>();
        tripleWeighters.add("AddedIC");

        for (String weightingType : tripleWeighters) {
            // One maximum over all predicate files keeps normalized scores comparable between
            // files of the same weighting type.
            double max = getGlobalMaxScore(nellPredicates, weightingType);
            for (String nellPredicate : nellPredicates) {
                File inFile = new File(BASE_DIR + nellPredicate + "-" + weightingType + "-all-match.tsv");
                ArrayList<ArrayList<String>> inputFile = MyFileReader.readXSVFile(inFile, "\t", false);

                String outFileName = "output/" + nellPredicate + "-" + weightingType + "-all-match.tsv";
                normalizeScores(inputFile, max, outFileName);
            }
        }
    }

    static ArrayList<ArrayList<String>> normalizeScores(ArrayList<ArrayList<String>> file, double max, String outFileName) throws IOException {

        BufferedWriter out = new BufferedWriter(new FileWriter(outFileName));

        for (ArrayList<String> line : file) {
//            line.size()-1 contains graph score
            double inputScore = Double.parseDouble(line.get(line.size() - 1));
            // With max 10 a cost of 4 gives 0.6; MAX_VALUE marks no connection and gives 0.
            double graphScore = (inputScore == Double.MAX_VALUE ? 0 : (1 - inputScore / max));

            // Columns 0 and 2 hold surface forms and are normalized the same way as in
            // FullPipline.getCandidates; columns 3 and 4 hold the candidates.
            ArrayList<Tuple<String, Integer>> subjFrqs = wikiPrior.getFequencies(line.get(0).replace("_", " ").replace("  ", " ").trim());
            ArrayList<Tuple<String, Integer>> objFrqs = wikiPrior.getFequencies(line.get(2).replace("_", " ").replace("  ", " ").trim());

            double subjPrior = computeTermPriors(subjFrqs, line.get(3));
            double objPrior = computeTermPriors(objFrqs, line.get(4));

            // A candidate missing from a non-empty frequency list makes this product 0.
            double jointPriorProb = subjPrior * objPrior;
            // candidates that are files have no prior, so only warn for the others
            if (jointPriorProb == 0 && line.get(3).indexOf("File:") == -1 && line.get(4).indexOf("File:") == -1) {
                System.out.println("Warning!!!!!! " + line);
            }

            //set combined score            
            line.set(5, String.valueOf(jointPriorProb));

            // Column 5 now equals the joint prior, so the prior appears twice per row; the rows of
            // the returned list are changed as well.
            out.write(line.get(0) + "\t" + line.get(1) + "\t" + line.get(2) + "\t" + line.get(3) + "\t" + line.get(4) + "\t" + line.get(5) + "\t" + graphScore + "\t" + jointPriorProb + "\n");
        }
        out.close();
        return file;
    }

    /**
     * Blends only when the graph score exceeds 0.2 and the prior exceeds 0.05: graph 0.5 and prior
     * 0.1 with lambda 0.5 give 0.3, but graph 0.1 returns the prior 0.1.
     */
    static double computeFinaleScore(double graphScore, double jointPriorProb, double lambda) {
        if (graphScore > 0.2 && jointPriorProb > 0.05) {
            return (lambda * graphScore + (1 - lambda) * jointPriorProb);
        } else {
            return jointPriorProb;
        }

    }

    /**
     * Returns the candidate's count divided by the total count, e.g. counts 6, 3, 1 with the
     * second one as candidate give 0.3. If the candidate appears more than once, the last count
     * wins; an empty list gives 1.0.
     */
    static double computeTermPriors(ArrayList<Tuple<String, Integer>> candidateCnts, String candidate) {
        double sum = 0;
        double cnt = 0;
        // Underscores become spaces so that a name like "Barack_Obama" matches the frequency entry
        // "Barack Obama".
        candidate = candidate.replace("_", " ").replace("  ", " ").trim();

        if (candidate.equals("DUMMY-NO-VALUE")) {
            return 1.0;
        }

        for (Tuple<String, Integer> t : candidateCnts) {
            sum += t.getSecondElement();
            if (t.getFirstElement().equals(candidate)) {
                cnt = t.getSecondElement();
            }
        }
        if (sum == 0) {
            return 1.0;
        } else {
            return 1.0 * cnt / sum;
        }
    }

    /**
     * Returns the largest finite last-column value, or 0 when none is positive; a non-numeric
     * value throws, which getGlobalMaxScore catches.
     */
    static double getMaxGraphScore(ArrayList<ArrayList<String>> file) {
        double max = 0;
        for (ArrayList<String> line : file) {
            double val = Double.parseDouble(line.get(line.size() - 1));
            if (val == Double.MAX_VALUE) {
                continue;
            }

            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    static double getGlobalMaxScore(ArrayList<String> nellPredicates, String weightingType) {
        double max = 0;
        for (String nellPredicate : nellPredicates) {
            File inFile = new File(BASE_DIR + nellPredicate + "-" + weightingType + "-all-match.tsv");
            ArrayList<ArrayList<String>> file = MyFileReader.readXSVFile(inFile, "\t", false);
            // A file that fails to parse is reported by name and skipped, so the maximum comes
            // from the remaining files.
            try {
                double val = getMaxGraphScore(file);
                if (max < val) {
                    max = val;
                }
            } catch (Exception e) {
                System.out.println(inFile.getName());
                e.printStackTrace();
            }

        }
        System.out.println(weightingType + "\t" + max);
        return max;
    }

}
