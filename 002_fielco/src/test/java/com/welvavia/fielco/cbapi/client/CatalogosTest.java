/*
 * Exercises client lookup, catalogs, per-account and per-card categories, merchant-to-category
 * links and product renaming against the server that StandInTest prepares; client and cliente are
 * inherited from it. Tests pick seeded data by document number and list position, so they depend
 * on the seeded order of accounts, cards and products. Within a test, calls change server state in
 * sequence, so each assertion relies on the steps before it.
 */
package com.welvavia.fielco.cbapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.cbapi.bean.Categoria;
import com.welvavia.cbapi.bean.LocalComercial;
import com.welvavia.cbapi.bean.Producto;
import com.welvavia.cbapi.bean.Respuesta;
import com.welvavia.cbapi.exception.IDEncodingException;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import py.com.fielco.cbapi.bean.FielcoClienteID;

class CatalogosTest extends StandInTest {

    /** Encoded ids of seeded products, as the API hands them out. */
    static String ctaCarlos() throws APIExceptionClient, IDEncodingException {
        // Looks the account up and encodes it on every call, so each use reflects the server's
        // current first account of client 7654321.
        return client.obtenerCuentas(cliente("7654321")).get(0).getId().encode();
    }

    static String tjCarlos() throws APIExceptionClient, IDEncodingException {
        return client.obtenerTarjetas(cliente("7654321")).get(0).getId().encode();
    }

    /**
     * A null id is used when adding, because the new id comes back in the reply's dato; edits and
     * deletes pass that id back.
     */
    static Categoria cat(Integer id, String nombre, String tipo) {
        Categoria c = new Categoria();
        c.setId(id);
        c.setNombre(nombre);
        c.setTipo(tipo);
        return c;
    }

    /**
     * Reads names through the document lookup, a different call from the one that renamed, so a
     * rename or a refused rename is seen from the client's side.
     */
    static List<String> nombresProductos(String doc) throws APIExceptionClient {
        return client.obtenerClientePorDocumento(600, 1, doc).getProductos().stream()
                .map(Producto::getNombre).collect(Collectors.toList());
    }

    /**
     * assertThrows returns the thrown exception, so the code is checked too; a call that throws
     * another type or nothing fails the test.
     */
    static void falla(ExceptionCode code, Executable ex) {
        assertEquals(code, assertThrows(APIExceptionClient.class, ex).getCode());
    }

    @Test
    void clienteYCatalogos() throws Exception {
        assertEquals("ANA BENITEZ", client.obtenerClientePorDocumento(600, 1, "1234567").getNombre());
        // Seven products are expected in total, counted across all product kinds.
        assertEquals(7, nombresProductos("1234567").size());
        assertEquals("cgimenez", client.obtenerDatosUsuario(cliente("7654321").encode()).getUsuario());
        assertEquals("CAPITAL", client.obtenerDepartamentos().get(0).getNombre());
        assertEquals("PASAPORTE", client.obtenerTiposDocumento().get(1).getDescripcion());
        assertEquals(600, client.obtenerListaOrigenDocumento().get(0).getCodigo());
        // A null date asks for the current quote.
        assertEquals(7500, client.obtenerCotizacion("USD", null).getVenta().intValue());
        // The two-digit year falls in the window SimpleDateFormat sets around the current date;
        // the reply's fecha differs from the requested day, so it reports the quote's own date.
        java.util.Date dia = new java.text.SimpleDateFormat("dd-MM-yy").parse("05-12-26");
        assertEquals("01-12-26", client.obtenerCotizacion("USD", dia).getFecha());
    }

    @Test
    void categoriasSeAgreganEditanYEliminan() throws Exception {
        // Assumes the account has no GASTO category yet, since the new one must be first in that
        // group.
        Respuesta alta = client.agregarCategoriaCuenta(ctaCarlos(), "00", "2002-01", cat(null, "COMIDA", "GASTO"));
        assertEquals("OK", alta.getEstado());
        // dato carries the new category's id as text; it is reused for every later edit, link and
        // delete.
        Integer idCat = Integer.valueOf(alta.getDato());
        assertEquals("COMIDA", client.obtenerCategoriasCuenta(ctaCarlos()).getCategorias().get("GASTO").get(0).getNombre());

        client.editarCategoriaCuenta(ctaCarlos(), "00", "2002-01", cat(idCat, "SUPER", "GASTO"));
        assertEquals("SUPER", client.obtenerCategoriasCuenta(ctaCarlos()).getCategorias().get("GASTO").get(0).getNombre());

        LocalComercial local = new LocalComercial();
        local.setCodigo("C1");
        local.setNombre("BIGGIE");
        local.setCategoria(cat(idCat, "SUPER", "GASTO"));
        assertEquals("OK", client.agregarRelacionComercioCategoriaCuenta(ctaCarlos(), local).getEstado());
        // Adding the same merchant link twice gives estado "err" instead of an exception, so
        // callers must check the reply.
        assertEquals("err", client.agregarRelacionComercioCategoriaCuenta(ctaCarlos(), local).getEstado());
        assertEquals("OK", client.editarRelacionComercioCategoriaCuenta(ctaCarlos(), local).getEstado());
        assertEquals("OK", client.eliminarRelacionComercioCategoriaCuenta(ctaCarlos(), local).getEstado());
        // Once the link is deleted, editing it is again a soft "err".
        assertEquals("err", client.editarRelacionComercioCategoriaCuenta(ctaCarlos(), local).getEstado());

        assertEquals("OK", client.eliminarCategoriaCuenta(ctaCarlos(), "00", "2002-01", cat(idCat, null, "GASTO")).getEstado());
        // With its only category gone, the GASTO key must be missing from the map, not mapped to
        // an empty list.
        assertFalse(client.obtenerCategoriasCuenta(ctaCarlos()).getCategorias().containsKey("GASTO"));

        // The card category is added with a null third argument where the account used a value;
        // its id then flows into the link, rename and delete below.
        Integer idTj = Integer.valueOf(client.agregarCategoriaTarjeta(tjCarlos(), "00", null, cat(null, "VIAJES", "OCIO")).getDato());
        local.setCategoria(cat(idTj, "VIAJES", "OCIO"));
        assertEquals("OK", client.agregarRelacionComercioCategoriaTarjeta(tjCarlos(), local).getEstado());
        assertEquals("OK", client.editarRelacionComercioCategoriaTarjeta(tjCarlos(), local).getEstado());
        assertEquals("OK", client.eliminarRelacionComercioCategoriaTarjeta(tjCarlos(), local).getEstado());
        client.editarCategoriaTarjeta(tjCarlos(), "00", null, cat(idTj, "VUELOS", "OCIO"));
        assertEquals("VUELOS", client.obtenerCategoriasTarjeta(tjCarlos()).getCategorias().get("OCIO").get(0).getNombre());
        client.eliminarCategoriaTarjeta(tjCarlos(), "00", null, cat(idTj, null, "OCIO"));
        // Deleting the card's only category must leave its category map empty.
        assertTrue(client.obtenerCategoriasTarjeta(tjCarlos()).getCategorias().isEmpty());
    }

    @Test
    void renombrarProductos() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        // The padded name is expected back without its spaces in the product list checked below.
        client.editarNombreCuenta(client.obtenerCuentas(ana).get(0).getId().encode(), "  MI CAJA  ");
        // Renaming a card also takes the holder's document origin, type and number.
        client.editarNombreTarjeta(client.obtenerTarjetas(ana).get(0).getId().encode(), "MI VISA", 600, 1, "1234567");
        client.editarNombreCDA(client.obtenerCDAs(ana).get(0).getId().encode(), "MI CDA");
        client.editarNombrePrestamo(client.obtenerPrestamos(ana).get(0).getId().encode(), "MI PRESTAMO");
        Respuesta r = client.editarNombreAHP(client.getListaAhp("600", "1", "1234567").get(0).getId().encode(), "MI AHORRO");
        assertEquals("OK", r.getEstado());
        // For a savings plan, the reply's dato echoes the new name.
        assertEquals("MI AHORRO", r.getDato());
        assertTrue(nombresProductos("1234567").containsAll(List.of("MI CAJA", "MI VISA", "MI CDA", "MI PRESTAMO", "MI AHORRO")));
    }

    @Test
    void clienteSinProductosEsNullYDesconocidoFalla() throws Exception {
        // A client that exists but has no products comes back as null, while an unknown document
        // throws the not-found code; the two cases must stay distinct.
        assertNull(client.obtenerClientePorDocumento(600, 1, "5555555"));
        falla(ExceptionCode.ERROR_CLIENTE_NO_ENCONTRADO, () -> client.obtenerClientePorDocumento(600, 1, "999"));
    }

    @Test
    void categoriaOTipoNullEsErrParamNull() {
        // A missing category and one whose tipo is null both count as a missing parameter, for an
        // account edit and a card delete alike; the enhanced-for variable is effectively final, so
        // each lambda captures the current category.
        for (Categoria c : new Categoria[] {null, cat(1, "X", null)}) {
            // ctaCarlos runs inside the lambda, so a failing lookup would also surface through
            // falla, with its own code.
            falla(ExceptionCode.ERR_PARAM_NULL, () -> client.editarCategoriaCuenta(ctaCarlos(), "00", null, c));
            falla(ExceptionCode.ERR_PARAM_NULL, () -> client.eliminarCategoriaTarjeta(tjCarlos(), "00", null, c));
        }
    }

    @Test
    void idMalFormadoEsErrDecodeId() {
        // '%' is outside the Base64url alphabet, so the part after the prefix cannot be decoded;
        // "basura" has no '_' at all, which BantotalID.decodificar refuses.
        falla(ExceptionCode.ERR_DECODE_ID, () -> client.agregarCategoriaCuenta("CTA_%%%", "00", null, cat(null, "X", "GASTO")));
        falla(ExceptionCode.ERR_DECODE_ID, () -> client.editarNombrePrestamo("basura", "X"));
    }

    @Test
    void nombreDeCuentaLargoEsErrLocal() throws Exception {
        // A name that is too long does not throw: the reply has estado "err" and the code of
        // ERR_MAX_LEN_ACCOUNT_NAME, and the product list must still show the account's old name.
        Respuesta r = client.editarNombreCuenta(client.obtenerCuentas(cliente("7654321")).get(1).getId().encode(), "NOMBRE DEMASIADO LARGO");
        assertEquals("err", r.getEstado());
        assertEquals(ExceptionCode.ERR_MAX_LEN_ACCOUNT_NAME.getErrorCode(), r.getError().getCodigo());
        assertTrue(nombresProductos("7654321").contains("CTA USD"));
    }
}
