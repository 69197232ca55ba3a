package com.welvavia.fielco.cbapi.client;

import com.welvavia.fielco.client.exception.APIExceptionClient;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import py.com.fielco.cbapi.bean.FielcoClienteID;
import stubs.StandIn;

/**
 * Starts a fresh stand-in on a free port for each test class and points a client at it.
 */
abstract class StandInTest {

    static StandIn standIn;
    static FielcoCBAPIClient client;

    @BeforeAll
    static void arrancar() throws IOException {
        standIn = new StandIn(0);
        standIn.start();
        String base = "http://127.0.0.1:" + standIn.port();
        client = new FielcoCBAPIClient("test-key", base + StandIn.CB_BASE, base + StandIn.AUTH_BASE);
    }

    @AfterAll
    static void parar() {
        standIn.stop();
    }

    /** The id of a seeded client (document of origin 600, type 1), as the API hands it out. */
    static FielcoClienteID cliente(String nroDocumento) throws APIExceptionClient {
        // The cast relies on the id returned here being a FielcoClienteID.
        return (FielcoClienteID) client.obtenerClientePorDocumento(600, 1, nroDocumento).getId();
    }
}
