/*
 * Reads sameAs or property-assertion facts from a text file into two hash sets and combines
 * alignments with set operations: union through add, difference and intersection. The constructor
 * parses only lines whose prefix matches the requested axiom type, so one of the two sets stays
 * empty for a loaded file. Entries that are equal under their own equals and hashCode collapse
 * into one.
 */
package de.galvatix.dws.nelllinker.eval;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

public class Alignment {

	private HashSet<SameAs> sameAss = new HashSet<SameAs>();
	private HashSet<PropertyAssertion> propAsst = new HashSet<PropertyAssertion>();
	
	private String axiomType;
	
	public Alignment(String filepath, String axiomType) throws FileNotFoundException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)));
		String line;
		SameAs sameAs       = null;
		PropertyAssertion propAssertion = null;
		
		this.axiomType = axiomType;
				
		try {
			while((line = reader.readLine()) != null){
				
				// startsWith("sameAs") also accepts sameAsConf lines. For sameAsConf("a", "b",
				// 0.9) the removal and split leave "a" and b", 0.9), and the second split below
				// cuts that down to b.
				if(axiomType.equals("sameAs") && line.startsWith("sameAs") ){
					// remove unnecessary string terms
					line = line.replaceAll("sameAsConf\\(|sameAs\\(|\"\\)", "");
					String [] arr = line.split("\"\\s*,\\s*\"");
					// Only pairs with the DBpedia id first and the NELL id second are kept.
					if(arr[0].indexOf("DBP#") != -1 && arr[1].indexOf("NELL#") != -1){
						arr[1] = arr[1].split("\"\\s*,")[0];
						arr[0] = arr[0].replaceAll("\"", "");
						arr[1] = arr[1].replaceAll("\"", "");
						sameAs = new SameAs(arr[0].trim(), arr[1].trim());
						this.sameAss.add(sameAs);
					}
				}
				
				// For propAsst("p", "a", "b") the removal leaves p", "a", "b, and the split yields
				// p, a and b. Three parts are needed for arr[2].
				if(axiomType.equals("propAsst") && line.startsWith("propAsst") ){
					line = line.replaceAll("propAsst\\(\"|propAsstConf\\(\"|[\"]\\)|\\)", ""); // remove unnecessary string terms
					String [] arr = line.split("\"\\s*,\\s*\"*");
					
					arr[1] = arr[1].split("\"\\s*,")[0];
					arr[0] = arr[0].replaceAll("\"", "");
					arr[1] = arr[1].replaceAll("\"", "");
					propAssertion = new PropertyAssertion(arr[0], arr[1], arr[2]);
					this.propAsst.add(propAssertion);
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Empty alignment, used as the accumulator for getDifference and getSetIntersection.
	 */
	public Alignment(){ }
	
	public void add(Alignment alignment){
		
		for(SameAs sameAs : alignment.sameAss)
			this.sameAss.add(sameAs);
		for(PropertyAssertion prAssertion : alignment.propAsst)
			this.propAsst.add(prAssertion);
	}
	
	/**
	 * Entries of the given alignment that are not present here are ignored.
	 */
	public void remove(Alignment alignment){
		for(SameAs pair : alignment.sameAss){
			if(this.sameAss.contains(pair)){
				this.sameAss.remove(pair);
			}
		}
		for(PropertyAssertion pass : alignment.propAsst){
			if(this.propAsst.contains(pass)){
				this.propAsst.remove(pass);
			}
		}
	}
	
	/**
	 * Copies this alignment and then removes the other one's entries, so the result holds what is
	 * in this alignment but not in that one, and neither input is changed.
	 */
	public Alignment getDifference(Alignment that){
		Alignment diff = new Alignment();
		
		diff.add(this);
		diff.remove(that);
		return diff;
	}
	
	public Alignment getSetIntersection(Alignment that){
		Alignment inter = new Alignment();
		for(SameAs sameAs: this.sameAss){
			if(that.contains(sameAs))
				inter.add(sameAs);
		}
		for(PropertyAssertion propAssertion: this.propAsst){
			if(that.contains(propAssertion))
				inter.add(propAssertion);
		}
		
		return inter;
	}
	
	
	/**
	 * Property-assertion arguments are counted as NELL instances together with the second element
	 * of each sameAs pair.
	 */
	public void printMetaInfo(){
		HashSet<String> dbInstances   = new HashSet<String>(); //counts distinct set of DBPedia instances aligned with NELL
		HashSet<String> nellInstances = new HashSet<String>(); //counts distinct set of NELL instances
		for(SameAs sameAs: this.sameAss){
			dbInstances.add(sameAs.getFirst());
			nellInstances.add(sameAs.getSecond());
		}
		
		for(PropertyAssertion propAs: this.propAsst){
			nellInstances.add(propAs.getLhsArg());
			nellInstances.add(propAs.getRhsARg());
		}
		
		System.out.println("DBInstances: " + dbInstances.size());
		System.out.println("NELLInstances: " + nellInstances.size());

	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("");
		
		for(SameAs pair : sameAss)
			sb.append(pair + "\n");
			
		for(PropertyAssertion pass : propAsst)
			sb.append(pass + "\n");
		
		return sb.toString();
	}
	
	/**
	 * Returns the sameAs count if there are any sameAs entries, otherwise the property-assertion
	 * count, never their sum. For example, 3 pairs and 5 assertions give 3.
	 */
	public int size(){
		return (this.sameAss.size() > 0) ? this.sameAss.size() 
				: (this.propAsst.size() > 0) ? this.propAsst.size() 
				: 0;
	}
	
	/**
	 * Returns the live set, so a caller's changes alter this alignment.
	 */
	protected HashSet<SameAs> getPairs(){
		return this.sameAss;
	}
	
	private void add(SameAs sameAs){
		this.sameAss.add(sameAs);
	}
	
	private void add(PropertyAssertion propAs){
		this.propAsst.add(propAs);
	}
	
	private boolean contains(SameAs sameAs){
		if(this.sameAss.contains(sameAs))
			return true;
		return false;
	}
	
	private boolean contains(PropertyAssertion propAs){
		if(this.propAsst.contains(propAs))
			return true;
		return false;
	}
}
