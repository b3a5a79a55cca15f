/*
 * Stand-in for the University of Mannheim DWS library (dwslib), which no registry serves:
 * only the members that this project calls, written from its callers.
 */
package de.uni_mannheim.informatik.dws.dwslib.util;

import java.util.Objects;

public class Tuple<A, B> {

    private final A first;
    private final B second;

    public Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirstElement() {
        return first;
    }

    public B getSecondElement() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Tuple)) {
            return false;
        }
        Tuple<?, ?> other = (Tuple<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
