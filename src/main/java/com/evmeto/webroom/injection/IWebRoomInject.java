/*
 * Converts decoded WebRoom maps into typed items, one at a time or as arrays.
 */
package com.evmeto.webroom.injection;

public interface IWebRoomInject<ITEM> {

    public ITEM toObject(WebRoom webRoom);

    public ITEM[] toArray(WebRoom[] webRooms);

}
