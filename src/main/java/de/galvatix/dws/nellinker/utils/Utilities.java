package de.galvatix.dws.nellinker.utils;

public class Utilities {

    private static final String DBPEDIA_RESOURCE = "http://dbpedia.org/resource/";

    // bare DBpedia resource name of a term from a result file or a gold standard (URI, possibly in angle brackets)
    public static String cleanTerms(String term) {
        // Trims before replacing spaces, so " Barack Obama " gives Barack_Obama with no outer
        // underscores.
        return term.replace("<", "").replace(">", "").replace(DBPEDIA_RESOURCE, "").trim().replace(" ", "_");
    }
}
