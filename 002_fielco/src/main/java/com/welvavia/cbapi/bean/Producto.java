package com.welvavia.cbapi.bean;

/**
 * A client's product (account, card, loan...): its name and currency.
 */
public class Producto {

    /**
     * A product's currency; toInt() gives the core system's code for it.
     */
    public enum Moneda {
        GS(0),
        USD(2222);

        private final int codigo;

        Moneda(int codigo) {
            this.codigo = codigo;
        }

        /**
         * This returns the code, not ordinal(): USD gives 2222, not 1.
         */
        public int toInt() {
            return codigo;
        }
    }

    private String nombre;
    /**
     * moneda stays null until filled, and a null moneda has no toInt().
     */
    private Moneda moneda;

    public String getNombre() {
        return nombre;
    }

    public Moneda getMoneda() {
        return moneda;
    }
}
