package com.welvavia.cbapi.bean;

/**
 * A state (province) of a country; only an unused JsonProcessor helper names it.
 */
public class EstadoPais {
}
