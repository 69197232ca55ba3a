/*
 * Checks country lookup by two-letter code, regardless of case, and by numeric id. Each lookup
 * returns null rather than throwing for null, blank, wrong-length or unknown codes and for unknown
 * ids.
 */
package com.welvavia.fielco.cbapi.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PaisesTest {

    @Test
    void buscaPorA2YPorId() {
        assertEquals("PARAGUAY", Paises.getPaisByA2("py").getNombre());
        assertEquals(32, Paises.getPaisByA2("AR").getId());
        assertEquals("BRA", Paises.getPaisById(76).getA3());
        // Passing a2 as the assertion message names the input that failed.
        for (String a2 : new String[] {null, "  ", "ARG", "A", "ZZ"}) {
            assertNull(Paises.getPaisByA2(a2), a2);
        }
        assertNull(Paises.getPaisById(0));
        assertNull(Paises.getPaisById(12345));
    }
}
