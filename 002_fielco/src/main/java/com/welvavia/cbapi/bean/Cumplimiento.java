package com.welvavia.cbapi.bean;

/**
 * A compliance check's result; only an unused JsonProcessor helper names it.
 */
public class Cumplimiento {
}
