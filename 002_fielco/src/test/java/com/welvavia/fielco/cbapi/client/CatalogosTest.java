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
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CatalogosTest extends StandInTest {

    /** An encoded product id as the API hands it out: PREFIX_ + Base64url of {"key":{bantotal id}}. */
    static String id(String prefix, String key, int modulo, int moneda, int cuenta, int operacion) {
        String json = String.format("{\"%s\":{\"modulo\":%d,\"moneda\":%d,\"cuenta\":%d,\"operacion\":%d}}",
                key, modulo, moneda, cuenta, operacion);
        return prefix + "_" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static final String CTA_CARLOS = id("CTA", "banTotalId", 20, 0, 2002, 1);
    static final String TJ_CARLOS = id("TJ", "bantotalID", 60, 0, 2002, 12);

    static Categoria cat(Integer id, String nombre, String tipo) {
        Categoria c = new Categoria();
        c.setId(id);
        c.setNombre(nombre);
        c.setTipo(tipo);
        return c;
    }

    static List<String> nombresProductos(String doc) throws APIExceptionClient {
        return client.obtenerClientePorDocumento(600, 1, doc).getProductos().stream()
                .map(Producto::getNombre).collect(Collectors.toList());
    }

    static void falla(ExceptionCode code, Executable ex) {
        assertEquals(code, assertThrows(APIExceptionClient.class, ex).getCode());
    }

    @Test
    void clienteYCatalogos() throws Exception {
        assertEquals("ANA BENITEZ", client.obtenerClientePorDocumento(600, 1, "1234567").getNombre());
        assertEquals(7, nombresProductos("1234567").size());
        assertEquals("cgimenez", client.obtenerDatosUsuario(cliente("7654321").encode()).getUsuario());
        assertEquals("CAPITAL", client.obtenerDepartamentos().get(0).getNombre());
        assertEquals("PASAPORTE", client.obtenerTiposDocumento().get(1).getDescripcion());
        assertEquals(600, client.obtenerListaOrigenDocumento().get(0).getCodigo());
        assertEquals(7500, client.obtenerCotizacion("USD", null).getVenta().intValue());
        java.util.Date dia = new java.text.SimpleDateFormat("dd-MM-yy").parse("05-12-26");
        assertEquals("01-12-26", client.obtenerCotizacion("USD", dia).getFecha());
    }

    @Test
    void categoriasSeAgreganEditanYEliminan() throws Exception {
        Respuesta alta = client.agregarCategoriaCuenta(CTA_CARLOS, "00", "2002-01", cat(null, "COMIDA", "GASTO"));
        assertEquals("OK", alta.getEstado());
        Integer idCat = Integer.valueOf(alta.getDato());
        assertEquals("COMIDA", client.obtenerCategoriasCuenta(CTA_CARLOS).getCategorias().get("GASTO").get(0).getNombre());

        client.editarCategoriaCuenta(CTA_CARLOS, "00", "2002-01", cat(idCat, "SUPER", "GASTO"));
        assertEquals("SUPER", client.obtenerCategoriasCuenta(CTA_CARLOS).getCategorias().get("GASTO").get(0).getNombre());

        LocalComercial local = new LocalComercial();
        local.setCodigo("C1");
        local.setNombre("BIGGIE");
        local.setCategoria(cat(idCat, "SUPER", "GASTO"));
        assertEquals("OK", client.agregarRelacionComercioCategoriaCuenta(CTA_CARLOS, local).getEstado());
        assertEquals("err", client.agregarRelacionComercioCategoriaCuenta(CTA_CARLOS, local).getEstado());
        assertEquals("OK", client.editarRelacionComercioCategoriaCuenta(CTA_CARLOS, local).getEstado());
        assertEquals("OK", client.eliminarRelacionComercioCategoriaCuenta(CTA_CARLOS, local).getEstado());
        assertEquals("err", client.editarRelacionComercioCategoriaCuenta(CTA_CARLOS, local).getEstado());

        assertEquals("OK", client.eliminarCategoriaCuenta(CTA_CARLOS, "00", "2002-01", cat(idCat, null, "GASTO")).getEstado());
        assertFalse(client.obtenerCategoriasCuenta(CTA_CARLOS).getCategorias().containsKey("GASTO"));

        Integer idTj = Integer.valueOf(client.agregarCategoriaTarjeta(TJ_CARLOS, "00", null, cat(null, "VIAJES", "OCIO")).getDato());
        local.setCategoria(cat(idTj, "VIAJES", "OCIO"));
        assertEquals("OK", client.agregarRelacionComercioCategoriaTarjeta(TJ_CARLOS, local).getEstado());
        assertEquals("OK", client.editarRelacionComercioCategoriaTarjeta(TJ_CARLOS, local).getEstado());
        assertEquals("OK", client.eliminarRelacionComercioCategoriaTarjeta(TJ_CARLOS, local).getEstado());
        client.editarCategoriaTarjeta(TJ_CARLOS, "00", null, cat(idTj, "VUELOS", "OCIO"));
        assertEquals("VUELOS", client.obtenerCategoriasTarjeta(TJ_CARLOS).getCategorias().get("OCIO").get(0).getNombre());
        client.eliminarCategoriaTarjeta(TJ_CARLOS, "00", null, cat(idTj, null, "OCIO"));
        assertTrue(client.obtenerCategoriasTarjeta(TJ_CARLOS).getCategorias().isEmpty());
    }

    @Test
    void renombrarProductos() throws Exception {
        client.editarNombreCuenta(id("CTA", "banTotalId", 20, 0, 1001, 1), "  MI CAJA  ");
        client.editarNombreTarjeta(id("TJ", "bantotalID", 60, 0, 1001, 11), "MI VISA", 600, 1, "1234567");
        client.editarNombreCDA(id("CDA", "bantotalID", 40, 0, 1001, 31), "MI CDA");
        client.editarNombrePrestamo(id("PRE", "banTotalId", 30, 0, 1001, 21), "MI PRESTAMO");
        Respuesta r = client.editarNombreAHP(id("AHP", "bantotalID", 50, 0, 1001, 41), "MI AHORRO");
        assertEquals("OK", r.getEstado());
        assertEquals("MI AHORRO", r.getDato());
        assertTrue(nombresProductos("1234567").containsAll(List.of("MI CAJA", "MI VISA", "MI CDA", "MI PRESTAMO", "MI AHORRO")));
    }

    @Test
    void clienteSinProductosEsNullYDesconocidoFalla() throws Exception {
        assertNull(client.obtenerClientePorDocumento(600, 1, "5555555"));
        falla(ExceptionCode.ERROR_CLIENTE_NO_ENCONTRADO, () -> client.obtenerClientePorDocumento(600, 1, "999"));
    }

    @Test
    void categoriaOTipoNullEsErrParamNull() {
        for (Categoria c : new Categoria[] {null, cat(1, "X", null)}) {
            falla(ExceptionCode.ERR_PARAM_NULL, () -> client.editarCategoriaCuenta(CTA_CARLOS, "00", null, c));
            falla(ExceptionCode.ERR_PARAM_NULL, () -> client.eliminarCategoriaTarjeta(TJ_CARLOS, "00", null, c));
        }
    }

    @Test
    void idMalFormadoEsErrDecodeId() {
        falla(ExceptionCode.ERR_DECODE_ID, () -> client.agregarCategoriaCuenta("CTA_%%%", "00", null, cat(null, "X", "GASTO")));
        falla(ExceptionCode.ERR_DECODE_ID, () -> client.editarNombrePrestamo("basura", "X"));
    }

    @Test
    void nombreDeCuentaLargoEsErrLocal() throws Exception {
        Respuesta r = client.editarNombreCuenta(id("CTA", "banTotalId", 20, 2222, 2002, 2), "NOMBRE DEMASIADO LARGO");
        assertEquals("err", r.getEstado());
        assertEquals(ExceptionCode.ERR_MAX_LEN_ACCOUNT_NAME.getErrorCode(), r.getError().getCodigo());
        assertTrue(nombresProductos("7654321").contains("CTA USD"));
    }
}
