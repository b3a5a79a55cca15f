/*
 * Holds an ordered pair of terms. Equality and hash use both fields in order, so sameAs(a, b) and
 * sameAs(b, a) differ, and either field may be null.
 */
package de.galvatix.dws.nelllinker.eval;

import java.util.Objects;

public class SameAs {

	private final String first;
	private final String second;

	public SameAs(String first, String second){
		this.first  = first;
		this.second = second;
	}

	public String getFirst(){
		return this.first;
	}

	public String getSecond(){
		return this.second;
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		// Subclass instances also pass this check.
		if (!(obj instanceof SameAs))
			return false;
		SameAs other = (SameAs) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public String toString(){
		return "sameAs(" + this.first + ", " + this.second + ")";
	}
}
