/*
 * Scores subject/object candidate pairs by the cheapest path between them in a graph of the
 * DBpedia triples, with edge costs from a TripleCostWeighter. The first call to
 * compareSubjCandObjCandSet fills the static graph that every later call and cheapestPath share,
 * so cheapestPath needs that call to have run. Each pair's cost goes into the returned map in
 * input order, and into one line appended to the debug file.
 */
package de.galvatix.dws.graphsm.experiments;

import de.galvatix.dws.graphsm.tripleweighter.TripleCostWeighter;
import de.uni_mannheim.informatik.dws.dwslib.MyFileReader;
import de.uni_mannheim.informatik.dws.dwslib.util.Tuple;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.PriorityQueue;

/**
 * Scores pairs of subject and object candidates by the cheapest path between them in the DBpedia graph.
 */
public class Exp140117ArnabSubjObjCandidateScores {

    // subject, predicate, object: resources as bare names
    public static final String DBPEDIA_TRIPLES = "/data/dbpedia/triples.tsv";

    // every triple under its subject and under its object, so that edges are followed either way
    static HashMap<String, ArrayList<ArrayList<String>>> graph = null;

    public static LinkedHashMap<Tuple<String, String>, Double> compareSubjCandObjCandSet(ArrayList<Tuple<String, String>> pairs,
            String debugFile, TripleCostWeighter weighter) throws IOException {
        // Loaded once, then reused by later calls with whatever weighter they pass, since costs
        // are only taken per triple during the search.
        if (graph == null) {
            graph = new HashMap<String, ArrayList<ArrayList<String>>>();
            for (ArrayList<String> triple : MyFileReader.readXSVFile(Exp140117ArnabSubjObjCandidateScores.class.getResourceAsStream(DBPEDIA_TRIPLES), "\t", false)) {
                graph.computeIfAbsent(triple.get(0), k -> new ArrayList<ArrayList<String>>()).add(triple);
                graph.computeIfAbsent(triple.get(2), k -> new ArrayList<ArrayList<String>>()).add(triple);
            }
        }
        LinkedHashMap<Tuple<String, String>, Double> scores = new LinkedHashMap<Tuple<String, String>, Double>();
        FileWriter debug = new FileWriter(debugFile, true);
        for (Tuple<String, String> pair : pairs) {
            double cost = cheapestPath(pair.getFirstElement(), pair.getSecondElement(), weighter);
            // Pairs equal in both elements share one map entry and the later cost wins, but each
            // pair still gets its own debug line.
            scores.put(pair, cost);
            debug.write(pair.getFirstElement() + "\t" + pair.getSecondElement() + "\t" + cost + "\n");
        }
        debug.close();
        return scores;
    }

    // Dijkstra; Double.MAX_VALUE where no path joins the two resources
    static double cheapestPath(String source, String target, TripleCostWeighter weighter) {
        if (source.equals(target)) {
            return 0;
        }
        HashMap<String, Double> dist = new HashMap<String, Double>();
        PriorityQueue<Tuple<String, Double>> queue = new PriorityQueue<Tuple<String, Double>>(Comparator.comparing(Tuple::getSecondElement));
        dist.put(source, 0d);
        queue.add(new Tuple<String, Double>(source, 0d));
        while (!queue.isEmpty()) {
            Tuple<String, Double> head = queue.poll();
            String node = head.getFirstElement();
            double cost = head.getSecondElement();
            // Returning on poll is exact only because weighter costs are 0 or more, so nothing
            // polled later can be cheaper.
            if (node.equals(target)) {
                return cost;
            }
            // A node is queued again each time its cost drops, so older, dearer entries are
            // skipped. dist always holds the node here, because it is set before every add.
            if (cost > dist.get(node)) {
                continue;
            }
            for (ArrayList<String> triple : graph.getOrDefault(node, new ArrayList<ArrayList<String>>())) {
                // Edges are walked either way, from subject to object or back, but the cost is
                // always that of the triple as stored.
                String next = triple.get(0).equals(node) ? triple.get(2) : triple.get(0);
                double nextCost = cost + weighter.getCost(triple.get(0), triple.get(1), triple.get(2));
                if (nextCost < dist.getOrDefault(next, Double.MAX_VALUE)) {
                    dist.put(next, nextCost);
                    queue.add(new Tuple<String, Double>(next, nextCost));
                }
            }
        }
        // The queue ran out without reaching the target. An unknown source also ends here, since
        // it has no triples.
        return Double.MAX_VALUE;
    }
}
