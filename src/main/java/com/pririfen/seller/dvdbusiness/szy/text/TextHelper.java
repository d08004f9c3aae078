/*
 * Holds a static accept(String) method whose body is empty.
 */
package com.pririfen.seller.dvdbusiness.szy.text;

public class TextHelper {

    public static void accept(String text){
    }

}
