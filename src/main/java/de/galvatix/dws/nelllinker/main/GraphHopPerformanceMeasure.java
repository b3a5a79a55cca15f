package de.galvatix.dws.nelllinker.main;

import de.galvatix.dws.nellinker.utils.Utilities;
import de.galvatix.dws.nelllinker.eval.Alignment;
import de.galvatix.dws.nelllinker.eval.Score;
import de.galvatix.dws.wrapper.FullPipline;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * For each NELL predicate, writes evidence and gold sameAs files and scores one against the other.
 */
public class GraphHopPerformanceMeasure {
	
	/**
	 * Both files are overwritten for every predicate and then read back in computeScores, so runs
	 * must not overlap.
	 */
	private static final String SAMEAS_EVIDENCE_FILE = "resource/sameAsGraphApproach.db";
	private static final String SAMEAS_GOLD_FILE     = "resource/sameAsGold.db";
	
	private static double LAMBDA = 0; // 1. scoring value 2. graph scoring
	
	static Map<String, String> POST_FIX_MAP      = new HashMap<String, String>();
	static Map<String, Double> TRIPLE_COST_MAP   = new HashMap<String, Double>();
	static Map<String, String> TRIPLE_SAMEAS_MAP = new HashMap<String, String>();
	
	public static FileWriter out = null;
		
	public static void main(String[] args) throws IOException {
		
	    // Sweeps LAMBDA from 0.0 to 1.0 in 21 steps of 0.05, with one log file per value.
	    for(int i = 0; i <= 20; i++){
            LAMBDA = (double)i / 20;
            
            // evaluate the two metrics
            ArrayList<Score> scores = evalute("output/eval-lamda-"+ LAMBDA +".txt");
            double avgP = 0;
            double avgR = 0;
            double avgF1 = 0;
            for(Score s : scores){
                avgP += s.getPrecision();
                avgR += s.getRecall();
                avgF1 += s.getF();
            }
            // If every predicate fails, scores is empty and the average is 0.0/0, which is NaN.
            System.out.println("Lambda\t" + LAMBDA + "\tavgF1\t" + (avgF1/scores.size()));
        }
	    
	    
	}

	/**
	 * The shared static maps and the static out writer make this method non-reentrant. The log
	 * file is truncated on each call.
	 */
	public static ArrayList<Score> evalute(String fileName) throws IOException{
	    
	    // open a file for logging
	    out = new FileWriter(fileName, false);
	    
	    // fixed index for prior in annotated facts (final annotated hypo graph files in output directory of the 
	    // implementation (not in other dir) 5 means prior (0 based index counting) no costs applied
	    int columnIndexPrior  = 5;
	    
	    // Nell predicates that we consider in the evaluation
	    ArrayList<String> nellPredicates = new ArrayList<String>();
	    nellPredicates.add("actorstarredinmovie");
	    nellPredicates.add("agentcollaborateswithagent");
	    nellPredicates.add("animalistypeofanimal");
	    nellPredicates.add("athleteledsportsteam");
	    nellPredicates.add("bankbankincountry");
	    nellPredicates.add("citylocatedinstate");
	    nellPredicates.add("bookwriter");
	    nellPredicates.add("personleadsorganization");
	    nellPredicates.add("teamplaysagainstteam");
	    nellPredicates.add("weaponmadeincountry");
	    nellPredicates.add("lakeinstate");
	    
	    // ArrayList which weighter is used to weight the triples the AddedIC
	    ArrayList<String> tripleWeighters = new ArrayList<String>();
	    tripleWeighters.add("AddedIC");
        
        // for storing all precision, recall, f scores
        ArrayList<Score> scores = new ArrayList<Score>();
        
        // main loop
        for(String nellPredicate : nellPredicates){
        	// iterate through possible weights for the triples
	        for(String weightingType : tripleWeighters){
	        	// fresh maps for each predicate and weighter
	        	POST_FIX_MAP      = new HashMap<String, String>();
	        	TRIPLE_COST_MAP   = new HashMap<String, Double>();
	        	TRIPLE_SAMEAS_MAP = new HashMap<String, String>();
	        	
	        	out.write("==========" + nellPredicate + "\t" + weightingType + "==========\n");
	        	
	        	String input = "output/newimp-baselines/" + nellPredicate + ".tsv";
	        	String gs = "src/main/resources/data/goldstandard/gold_" + nellPredicate + ".tsv";
	        	
	        	// Order matters. The gold step fills POST_FIX_MAP and the gold file, then
	        	// filtering fills TRIPLE_SAMEAS_MAP, and only then can the evidence file be
	        	// written and both files read back.
	        	try {
					
	        		// create mapping of nell triples to DBP instances from GS
					createPostFixedMappingOfTriples(gs, "\t");
					
					// filter from all possible dbpedia candidates the (min/max) triples from the graph annotation
					filterMinCostTriples(input, "\t", columnIndexPrior, true);
					
					// create evidence and gold file 
					createMLNStyleFile();
						
					// compute scores and put in list for avg. overall analysis
					scores.add(computeScores());
				
					
				} catch (ArrayIndexOutOfBoundsException e) {
					// A malformed line in either input skips the whole predicate and leaves it out
					// of the averages. Other IOExceptions propagate and end the run.
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} 
				       
	        }
        }
        
	    out.flush();
	    out.close();
	    
	    return scores;
        
      
	}
	
	private static Score computeScores() throws IOException {
		Alignment goldStd = new Alignment(SAMEAS_GOLD_FILE, "sameAs");
		out.write("Gold Standard...\n");
		
		Alignment algorithm = new Alignment(SAMEAS_EVIDENCE_FILE, "sameAs");
		out.write("\nGraph based Approach ...\n");
		
		out.write("Size of GS " + goldStd.size() + "\n");
		out.write("Size of Algo " + algorithm.size() + "\n");
		out.write("Size of GS intersection Algo " + goldStd.getSetIntersection(algorithm).size() + "\n");
		out.write("Difference Gold - Algo " + goldStd.getDifference(algorithm).size());
		
		out.write("Difference Algo - Gold" + algorithm.getDifference(goldStd).size()); 
		
		Score score = new Score(algorithm, goldStd);
		out.write("\n" + score + "\n");
		return score;
	}

	/**
	 * Writes the selected candidates of every triple as sameAs evidence.
	 * @throws IOException
	 */
	private static void createMLNStyleFile() throws IOException {
		String triple           = null;
		String postfFixedTriple = null;
		String candidates       = null;
		
		BufferedWriter sameAsEvidenceWriter = new BufferedWriter(new FileWriter(SAMEAS_EVIDENCE_FILE));
		
		// A triple with no gold-standard entry gets a null NELL side here, which ends in the
		// caught exception path in writeAsMLNEvidence.
		for(Map.Entry<String, String> entry : TRIPLE_SAMEAS_MAP.entrySet()){
			triple           = entry.getKey(); 
			postfFixedTriple = POST_FIX_MAP.get(triple);
			candidates       = entry.getValue();
			
			writeAsMLNEvidence(sameAsEvidenceWriter, postfFixedTriple, candidates);
		}
		sameAsEvidenceWriter.close();
		
	}
	
	/**
	 * Both arguments are tab-separated subject and object pairs. Subject and object become
	 * separate sameAs lines, and each is skipped when its DBpedia side contains DUMMY-NO-VALUE or
	 * a question mark.
	 */
	private static void writeAsMLNEvidence(BufferedWriter writer, String postfFixedTriple, String candidates) throws IOException{
	    
		String dbpSubj = "";
		String nellSubj = "";
		String dbpObj = "";
		String nellObj = "";

		// The exception is caught so that the object line can still be attempted. The finally
		// block writes with whatever values were set before the failure.
		try {
			dbpSubj  = candidates.split("\t")[0];
			nellSubj = postfFixedTriple.split("\t")[0];
		} catch (Exception e) {
			System.out.println("ERROR ***" + candidates + "***");
			e.printStackTrace();
		} finally{
			if(dbpSubj.indexOf("DUMMY-NO-VALUE") == -1 && dbpSubj.indexOf("?") == -1)
			writer.write("sameAs(\"DBP#resource/" + dbpSubj + "\", \"NELL#Instance/" + nellSubj+ "\")\n");
		} 
		
		try {
			dbpObj  = candidates.split("\t")[1];
			nellObj = postfFixedTriple.split("\t")[1];
		} catch (Exception e) {
			System.out.println("ERROR ***" + candidates + "***");
			e.printStackTrace();
		}finally{
			if(dbpObj.indexOf("DUMMY-NO-VALUE") == -1 && dbpObj.indexOf("?") == -1 )
				writer.write("sameAs(\"DBP#resource/" + dbpObj + "\", \"NELL#Instance/" + nellObj + "\")\n");
		}
	}
	
	
	/**
	 * Keeps for every NELL triple the candidate pair with the highest score.
	 * @param graphCostFile
	 * @param delimiter
	 * @param columnIndexPrior
	 * @param computeCost
	 * @throws IOException
	 */
	private static void filterMinCostTriples(String graphCostFile, String delimiter
			, int columnIndexPrior, boolean computeCost) throws IOException {
		
		BufferedReader graphFile = new BufferedReader(new InputStreamReader(new FileInputStream(graphCostFile)));
		
		// temporary variables
		String[] hopElems         = null;
		String hopCostLine        = null;
		String actualNellTriple   = null;
		String subjObjInstanceKey = null;
		double tripleProb         = 0;
		double tempHopCost        = 0;
		
		while((hopCostLine = graphFile.readLine()) != null){
			
			// Columns 0 to 2 hold the NELL triple and columns 3 and 4 the DBpedia subject and
			// object. Scoring uses columns 6 and 7 when computeCost is true, otherwise
			// columnIndexPrior.
			hopElems              = hopCostLine.split(delimiter);
			
			// concat the three nell parts and hash in map, get actual dbpedia candidate
			actualNellTriple   = hopElems[0].trim() + "\t" + hopElems[1].trim() + "\t" + hopElems[2].trim();
			subjObjInstanceKey = Utilities.cleanTerms(hopElems[3]) + "\t" + Utilities.cleanTerms(hopElems[4]);
			
			if(computeCost){
				double graphScoreNorm = Double.parseDouble(hopElems[6]);
				double jointPriorProb = Double.parseDouble(hopElems[7]);
				tripleProb = FullPipline.computeFinaleScore(graphScoreNorm, jointPriorProb, LAMBDA);
			}else{
			
				// get the handed over parameter index in the annotated hypo graph
				tripleProb = Double.parseDouble(hopElems[columnIndexPrior]); 
			}
			
			// Keeps the highest-scoring candidate per triple. On a tie the first candidate read
			// stays, because only a strictly greater score replaces it.
			if(TRIPLE_COST_MAP.containsKey(actualNellTriple)){
				
				tempHopCost = TRIPLE_COST_MAP.get(actualNellTriple);
				if(tripleProb > tempHopCost){
					TRIPLE_COST_MAP.put(actualNellTriple, tripleProb);
					TRIPLE_SAMEAS_MAP.put(actualNellTriple, subjObjInstanceKey);
				}
				
			}else{
				// first candidate seen for this triple
				TRIPLE_COST_MAP.put(actualNellTriple, tripleProb);
				TRIPLE_SAMEAS_MAP.put(actualNellTriple, subjObjInstanceKey);
			}
			
	    }
		
		// Only the scores are cleared. TRIPLE_SAMEAS_MAP must survive for createMLNStyleFile.
		TRIPLE_COST_MAP.clear();
		graphFile.close();
		
	}

	/**
	 * Maps NELL triples to their gold instances and writes the gold sameAs file.
	 * @param goldStandard
	 * @param delimiter
	 * @throws IOException 
	 */
	private static void createPostFixedMappingOfTriples(String goldStandard, String delimiter) throws IOException {
		
		BufferedWriter sameAsGoldWriter = new BufferedWriter(new FileWriter(SAMEAS_GOLD_FILE));
		
		BufferedReader goldFile = new BufferedReader(new InputStreamReader(new FileInputStream(goldStandard)));
        String goldLine = null;
        String[] goldElems = null;
        int c =  0; 
        while((goldLine = goldFile.readLine()) != null){
            
            goldElems = goldLine.split(delimiter);
            // Gold columns 0 to 2 hold the NELL triple, 3 and 4 the NELL instances, and 5 and 6
            // the DBpedia instances. A duplicate triple keeps its last mapping, but every line is
            // still written to the gold file.
            POST_FIX_MAP.put(goldElems[0].trim() + "\t" + goldElems[1].trim() + "\t" + goldElems[2].trim()
                            , goldElems[3].trim() + "\t" + goldElems[4].trim());
            writeAsMLNEvidence(sameAsGoldWriter, goldElems[3].trim() + "\t" + goldElems[4].trim(), Utilities.cleanTerms(goldElems[5]) + "\t" + Utilities.cleanTerms(goldElems[6]));
            c++;
        }
        // c counts input lines, duplicates included.
        out.write("Size of GS =" + c);
        sameAsGoldWriter.close();
        
		
	}

	

}
