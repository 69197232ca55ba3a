/*
 * Runs a short session against the server given as the first argument. It signs in, finds the
 * client by document, and prints each account's number, currency and balance. It then transfers
 * 100000 from the first account to the third and prints the balances again, so the change can be
 * seen.
 */
package com.welvavia.fielco.cbapi.client;

import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.cuenta.Transaccion;

import java.math.BigDecimal;
import java.util.List;

import py.com.fielco.authapi.bean.RespuestaAutenticacion;
import py.com.fielco.cbapi.bean.FielcoClienteID;

/**
 * The README's example: sign in, list the accounts, transfer between two of them, list again.
 * Argument: the server's address (default: the stand-in at http://127.0.0.1:8089).
 */
public class Ejemplo {

    public static void main(String[] args) throws Exception {
        String server = args.length > 0 ? args[0] : "http://127.0.0.1:8089";
        // Both base paths end in '/' and are passed to the client as given.
        FielcoCBAPIClient client = new FielcoCBAPIClient("mi-apikey", server + "/cbapi/", server + "/auth/");

        RespuestaAutenticacion login = client.autenticar("600", "1", "1234567", "clave123");
        System.out.println("Sign-in: " + login.getResultado() + " " + login.getNombre());

        // The cast assumes the lookup returns a FielcoClienteID; a client with no products comes
        // back null and would throw here.
        FielcoClienteID clienteId = (FielcoClienteID) client.obtenerClientePorDocumento(600, 1, "1234567").getId();
        List<Cuenta> cuentas = client.obtenerCuentas(clienteId);
        for (Cuenta c : cuentas) {
            System.out.println(c.getNumero() + " " + c.getMoneda() + " " + c.getSaldo());
        }

        // Needs at least three accounts; with fewer, get(2) throws IndexOutOfBoundsException.
        Transaccion tx = client.transferir(cuentas.get(0).getId().encode(), cuentas.get(2).getId().encode(),
                new BigDecimal("100000"));
        System.out.println("Transfer " + tx.getReferencia() + ": " + tx.getMonto());
        for (Cuenta c : client.obtenerCuentas(clienteId)) {
            System.out.println(c.getNumero() + " " + c.getMoneda() + " " + c.getSaldo());
        }
    }
}
