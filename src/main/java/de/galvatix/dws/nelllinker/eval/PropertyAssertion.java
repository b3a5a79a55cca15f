/*
 * Holds one property assertion as a property name plus a left and a right argument, with value
 * equality over all three strings. Because of that equality, Alignment can store, intersect and
 * subtract these assertions as HashSet members.
 */
package de.galvatix.dws.nelllinker.eval;

public class PropertyAssertion {
	
	String property = null;
	String lhsArg   = null;
	String rhsARg   = null;
	
	public PropertyAssertion(String property, String lhsArg, String rhsARg){
		this.property = property;
		this.lhsArg   = lhsArg;
		this.rhsARg   = rhsARg;
	}
	
	/**
	 * Folds lhsArg, property and rhsARg in that order with multiplier 31, and a null field counts
	 * as 0. This keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lhsArg == null) ? 0 : lhsArg.hashCode());
		result = prime * result
				+ ((property == null) ? 0 : property.hashCode());
		result = prime * result + ((rhsARg == null) ? 0 : rhsARg.hashCode());
		return result;
	}

	/**
	 * Compares each field null-safely: two null fields match, and a null against a non-null field
	 * does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PropertyAssertion))
			return false;
		PropertyAssertion other = (PropertyAssertion) obj;
		if (lhsArg == null) {
			if (other.lhsArg != null)
				return false;
		} else if (!lhsArg.equals(other.lhsArg))
			return false;
		if (property == null) {
			if (other.property != null)
				return false;
		} else if (!property.equals(other.property))
			return false;
		if (rhsARg == null) {
			if (other.rhsARg != null)
				return false;
		} else if (!rhsARg.equals(other.rhsARg))
			return false;
		return true;
	}

	/**
	 * Null fields are skipped along with their separator. Property p, a null lhsArg and rhsARg b
	 * give propAsst(p, b).
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("propAsst(");
		if(this.property != null){ 
			builder.append(this.property);
			builder.append(", ");
		}
		if(this.lhsArg != null){
			builder.append(this.lhsArg); 
			builder.append(", ");
		}
		if(this.rhsARg != null)
			builder.append(this.rhsARg);
		builder.append(")");
		return builder.toString();
		
	}
	
	public String getProperty(){
		return this.property;
	}

	public String getLhsArg(){
		return this.lhsArg;
	}

	public String getRhsARg(){
		return this.rhsARg;
	}
	
	/**
	 * The setters change fields used by hashCode, so an instance must not be modified while it
	 * sits in a hash set, or later lookups will not find it.
	 */
	public void setProperty(String property){
		this.property = property;
	}
	
	public void setLhsArg(String lhsArg){
		this.lhsArg = lhsArg;
	}
	
	public void setRhsARg(String rhsARg){
		this.rhsARg = rhsARg;
	}
}
