/*
 * An empty class: no fields, no methods and no ErrorBean superclass.
 */
package com.elvetra.xipeijiaoyu.bean;

public class ThirdLogInBean {
}
