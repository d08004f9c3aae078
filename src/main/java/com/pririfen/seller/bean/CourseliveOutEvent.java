/*
 * Has no fields, so an instance carries only its type.
 */
package com.pririfen.seller.bean;

public class CourseliveOutEvent {


}
