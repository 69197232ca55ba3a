/*
 * Checks that Fielco product ids read by JsonProcessor survive an encode/decode round trip, and
 * that decode rejects malformed text. Every id is built around the same core key CLAVE. The key's
 * encoding with prefix "K", taken once from the account, is the reference the card, loan and AHP
 * ids are compared against.
 */
package py.com.fielco.cbapi.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.fielco.comm.JsonProcessor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class FielcoIDTest {

    /**
     * The key's JSON field is spelled banTotalId for accounts and loans but bantotalID for cards
     * and AHPs, as the inputs below show.
     */
    private static final String CLAVE = "{\"modulo\":20,\"moneda\":2222,\"cuenta\":1001,\"operacion\":2}";

    @Test
    void cadaIdVuelveDeSuCodificacion() throws Exception {
        FielcoCuentaID cuenta = (FielcoCuentaID) JsonProcessor.getCuentas("[{\"id\":{\"banTotalId\":" + CLAVE + "}}]").get(0).getId();
        FielcoCuentaID cuentaLeida = new FielcoCuentaID();
        cuentaLeida.decode(cuenta.encode());
        assertEquals(cuenta.encode(), cuentaLeida.encode());
        // The encoded text starts with the type prefix CTA before the first underscore.
        assertEquals("CTA", cuenta.encode().split("_")[0]);
        String clave = cuentaLeida.getBanTotalId().encode("K");

        FielcoTarjetaID tarjeta = (FielcoTarjetaID) JsonProcessor.getTarjetas("[{\"id\":{\"bantotalID\":" + CLAVE + "}}]").get(0).getId();
        FielcoTarjetaID tarjetaLeida = new FielcoTarjetaID();
        tarjetaLeida.decode(tarjeta.encode());
        assertEquals(clave, tarjetaLeida.getBantotalID().encode("K"));

        FielcoPrestamoID prestamo = (FielcoPrestamoID) JsonProcessor.getPrestamo("{\"id\":{\"banTotalId\":" + CLAVE + "}}").getId();
        FielcoPrestamoID prestamoLeido = new FielcoPrestamoID();
        prestamoLeido.decode(prestamo.encode());
        assertEquals(clave, prestamoLeido.getBanTotalId().encode("K"));

        // an AHP id is read as a CDA id (editarNombreAHP), so both keep the same key
        FielcoAHPID ahp = (FielcoAHPID) JsonProcessor.convertJsonToAHP("[{\"id\":{\"bantotalID\":" + CLAVE + "}}]").get(0).getId();
        FielcoCDAID cda = new FielcoCDAID();
        cda.decode(ahp.encode());
        assertEquals(clave, cda.getBantotalID().encode("K"));
    }

    @Test
    void decodeRechazaTextoMalFormado() {
        // A valid prefix and valid URL-safe Base64 whose content is a JSON array rather than an
        // object.
        String noObjeto = "CTA_" + Base64.getUrlEncoder().encodeToString("[1]".getBytes(StandardCharsets.UTF_8));
        // Cases: no separator, an invalid Base64 part, non-object content, and null; each must
        // raise IDDecodingException.
        for (String malo : new String[] {"CTA", "CTA_%%%", noObjeto, null}) {
            // String.valueOf names the failing input in the assertion message, including "null".
            assertThrows(IDDecodingException.class, () -> new FielcoCuentaID().decode(malo), String.valueOf(malo));
        }
    }
}
