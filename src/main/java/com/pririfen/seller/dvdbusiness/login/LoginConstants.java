/*
 * Empty class: it declares no constants, fields or methods.
 */
package com.pririfen.seller.dvdbusiness.login;

public class LoginConstants {
}
