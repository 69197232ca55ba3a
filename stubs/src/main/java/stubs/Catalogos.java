package stubs;

/**
 * Stand-in routes: catalogs, user data, exchange rates, spending categories and product names.
 */
class Catalogos {

    static void registrar(StandIn s) {
    }
}
