/*
 * Holds an address with its contact name and telephone. There are two constructors: an empty one,
 * and one that sets all three fields.
 */
package com.velrevex.special_route.entity;

public class SelectAddressEntity {
    public String address;
    public String contacts;
    public String telephone;

    public SelectAddressEntity(){

    }

    public SelectAddressEntity(String address, String contacts, String telephone) {
        this.address = address;
        this.contacts = contacts;
        this.telephone = telephone;
    }
}
