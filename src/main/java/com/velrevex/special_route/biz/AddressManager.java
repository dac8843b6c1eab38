/*
 * Lazily creates and returns one shared instance, and holds no other state.
 */
package com.velrevex.special_route.biz;

public class AddressManager {

    private static AddressManager address;

    public static AddressManager getInstance(){
        if(address == null){
            address = new AddressManager();
        }
        return address;
    }
}
