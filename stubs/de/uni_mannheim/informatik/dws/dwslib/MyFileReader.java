/*
 * Stand-in for the University of Mannheim DWS library (dwslib), which no registry serves:
 * only the members that this project calls, written from its callers.
 */
package de.uni_mannheim.informatik.dws.dwslib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class MyFileReader {

    public static ArrayList<ArrayList<String>> readXSVFile(File file, String delimiter, boolean hasHeader) {
        try {
            return readXSVFile(new FileInputStream(file), delimiter, hasHeader);
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<ArrayList<String>>();
        }
    }

    // the fields of each line; with hasHeader the first line is skipped. On an I/O error it prints
    // the error and returns the rows read so far.
    public static ArrayList<ArrayList<String>> readXSVFile(InputStream in, String delimiter, boolean hasHeader) {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            if (hasHeader) {
                reader.readLine();
            }
            while ((line = reader.readLine()) != null) {
                rows.add(new ArrayList<String>(Arrays.asList(line.split(delimiter))));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rows;
    }
}
