// Stand-in for Baidu location's Address: the address parts of a fix (the stand-in client never has one).
package com.baidu.location;

public class Address {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String address;
}
