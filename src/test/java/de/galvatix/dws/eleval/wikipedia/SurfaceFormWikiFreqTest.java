/*
 * Checks that lookups ignore case, list articles by falling link count, and return an empty list
 * for a surface form absent from the data.
 */
package de.galvatix.dws.eleval.wikipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SurfaceFormWikiFreqTest {

    @Test
    public void mergesSurfaceFormsRegardlessOfCaseMostFrequentFirst() {
        SurfaceFormWikiFreq prior = SurfaceFormWikiFreq.getInstance();
        assertEquals("[(John Paul Jones, 1100), (John Paul Jones (musician), 450)]", prior.getFequencies("john Paul JONES").toString());
        assertTrue(prior.getFequencies("art garfunkel").isEmpty());
    }
}
