/*
 * Computes precision, recall and F1 once, in the constructor, from the sizes of the algorithm's
 * pairs, the gold standard's pairs and their intersection.
 */
package de.galvatix.dws.nelllinker.eval;

public class Score {

	private final double precision;
	private final double recall;
	private final double f;

	// precision and recall of the algorithm's sameAs pairs against the gold standard's
	public Score(Alignment algorithm, Alignment goldStandard){
		int correct   = algorithm.getSetIntersection(goldStandard).getPairs().size();
		int algoSize  = algorithm.getPairs().size();
		int goldSize  = goldStandard.getPairs().size();
		this.precision = (algoSize == 0) ? 0 : (double) correct / algoSize;
		this.recall    = (goldSize == 0) ? 0 : (double) correct / goldSize;
		// Harmonic mean, 0 when both are 0. With 1 correct of 2 found and 3 gold: P 0.5, R 1/3, F
		// = (1/3) / (5/6) = 0.4.
		this.f         = (precision + recall == 0) ? 0 : 2 * precision * recall / (precision + recall);
	}

	public double getPrecision(){
		return this.precision;
	}

	public double getRecall(){
		return this.recall;
	}

	public double getF(){
		return this.f;
	}

	@Override
	public String toString(){
		return "Precision " + precision + "\tRecall " + recall + "\tF1 " + f;
	}
}
