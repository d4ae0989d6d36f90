/*
 * Parses a flat text format into a WebRoom of string values and nested WebRoom arrays, walking the
 * input with one cursor that every recursive call shares. decode resets the cursor and parses the
 * top level. When a value turns out to hold a key separator, decodeRoom rewinds and hands off to
 * decodeRooms, which parses sibling rooms until one comes back empty, after which the outer room
 * resumes where they stopped.
 */
package com.evmeto.webroom.injection;

import java.util.ArrayList;
import java.util.List;

public class WebRoomDecoder {
    private String input;
    /**
     * Index of the most recent '@', used to rewind when a nested list opens.
     */
    private int markerIndex;
    /**
     * Shared read cursor, pre-incremented before each read, so -1 means nothing consumed yet.
     */
    private int position;
    private int length;
    
    public WebRoomDecoder() {
    }

    public WebRoom decode(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }

        input = text;
        position = -1;
        length = input.length();

        return decodeRoom(false);
    }

    private WebRoom[] decodeRooms() {
        List<WebRoom> rooms = new ArrayList<WebRoom>();

        for (WebRoom room = null;;) {
            room = decodeRoom(true);

            if (room == null) {
                break;
            }

            rooms.add(room);
        }

        // An empty list comes back as null, and the caller then stores no key for it.
        return rooms.size() > 0 ? rooms.toArray(new WebRoom[rooms.size()]) : null;
    }
    
    // '/' ends a key/value pair; '@' starts an escape: '@=' separates key and value
    // (or opens a nested list), '@A...S' stands for '/' or ends a pair depending on depth.
    private WebRoom decodeRoom(boolean decodeMany) {
        StringBuilder keyBound = new StringBuilder();
        StringBuilder valueBound = new StringBuilder();
        WebRoom room = new WebRoom();

        boolean isValue = false;
        // 0 reads plain text; 64 means the last characters were '@' plus any run of 'A'.
        int state = 0;
        // One for the '@' plus one for each 'A' that follows it.
        int matched = 0;

        for (char charAt; ++ position < length;) {
            charAt = input.charAt(position);

            if (state == 0) {
                if (charAt == '@') {
                    markerIndex = position;
                    matched = 1;
                    state = 64;
                }
                else if (charAt == '/') {
                    if (state == 0 && isValue == true) {
                        room.put(keyBound.toString(), valueBound.toString());
                        
                        keyBound.delete(0, keyBound.length());
                        valueBound.delete(0, valueBound.length());
                        
                        isValue = false;
                    }
                    else {
                        // A '/' with no value pending ends this room and returns control to
                        // decodeRooms or decode.
                        break;
                    }
                }
                else {
                    if (isValue == true) {
                        valueBound.append(charAt);
                    } else {
                        keyBound.append(charAt);
                    }
                }
            }
            else if (charAt == '=') {
                if (isValue == true) {
                    // Reinterprets the value read so far as the first nested key: in
                    // "list@=id@=7/@S" the cursor moves back before "id", and the nested pass
                    // yields {id="7"}, closed by "@S", giving {list=[{id="7"}]}.
                    position = markerIndex - valueBound.length() - 1;

                    WebRoom[] rooms = decodeRooms();

                    if (rooms != null) {
                        room.put(keyBound.toString(), rooms);
                    }

                    keyBound.delete(0, keyBound.length());
                    valueBound.delete(0, valueBound.length());

                    state = 0;
                    isValue = false;
                }
                else {
                    state = 0;
                    isValue = true;
                }
            }
            else if (charAt == 'A') {
                ++ matched;
            }
            else if (charAt == 'S') {
                // At top level every '@', 'A'..., 'S' run is a literal '/', so "x@Sy" gives "x/y";
                // in nested rooms "@S" and "@AS" close a pair or the room, and only "@AAS" or
                // longer gives '/'.
                if ((decodeMany == false && matched > 0) || (decodeMany == true && matched > 2)) {
                     valueBound.append('/');
                     state = 0;
                }
                else {
                    if (state == 0 && isValue == true) {
                        room.put(keyBound.toString(), valueBound.toString());
                    
                        keyBound.delete(0, keyBound.length());
                        valueBound.delete(0, valueBound.length());
                        
                        state = 0;
                        isValue = false;
                    }
                    else if (isValue == true) {
                        room.put(keyBound.toString(), valueBound.toString());

                        keyBound.delete(0, keyBound.length());
                        valueBound.delete(0, valueBound.length());

                        state = 0;
                        isValue = false;
                    }
                    else {
                        break;
                    }
                }
            }
            else {
                // Any other character after the escape puts back only the '@'; that character
                // itself is consumed without being appended.
                if (isValue == true) {
                    valueBound.append('@');
                }
                else {
                    keyBound.append('@');
                }
                state = 0;
            }
        }

        // Keeps a trailing pair that ran to the end of input without a terminator.
        if (keyBound.length() > 0 && valueBound.length() > 0) {
            room.put(keyBound.toString(), valueBound.toString());
        }
        
        return room.size() == 0 ? null : room;
    }
    
}
