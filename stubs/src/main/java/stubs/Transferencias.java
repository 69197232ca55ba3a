package stubs;

/**
 * Stand-in routes: transfers between accounts, to third parties awaiting signers, SIPAP, banks and SIPAP catalogs.
 */
class Transferencias {

    static void registrar(StandIn s) {
    }
}
