package de.galvatix.dws.graphsm.tripleweighter;

/**
 * The cost of following a DBpedia triple in the graph search.
 */
public interface TripleCostWeighter {

    // cost (0 or more) of the triple subject predicate object
    double getCost(String subject, String predicate, String object);
}
