package stubs;

/**
 * Stand-in routes: accounts, cards, loans, CDAs, AHPs, client lookup, loan payments by network (RAA).
 */
class Productos {

    static void registrar(StandIn s) {
    }
}
