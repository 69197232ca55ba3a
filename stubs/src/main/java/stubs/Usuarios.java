package stubs;

/**
 * Stand-in routes: sign-in, password request and first login, user data changes, operations without a card, notifications.
 */
class Usuarios {

    static void registrar(StandIn s) {
    }
}
