package stubs;

/**
 * Stand-in routes: remittances (WU) and loans on request.
 */
class Remesas {

    static void registrar(StandIn s) {
    }
}
