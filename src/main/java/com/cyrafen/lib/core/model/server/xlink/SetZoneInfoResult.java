/*
 * Holds a zone-info outcome: a result code, a bitmask of which indexes exist, and a list of type
 * codes parsed from a hex string.
 */
package com.cyrafen.lib.core.model.server.xlink;

import java.util.ArrayList;
import java.util.List;

public class SetZoneInfoResult {

    public static final int LAST = 3;

    public static final int OPEN_SUCCESS = 1;
    public static final int OPEN_FAIL = 2;

    private int resCode;

    private int existBit;

    private List<Integer> typeList = new ArrayList<>();

    /**
     * Tests bit i. With existBit 5 (binary 101), indexes 0 and 2 are true and 1 is false. Java
     * masks the shift count, so an i of 32 tests bit 0.
     */
    public boolean checkExist(int i) {
        int mask = 1 << i;
        return (existBit & mask) == mask;
    }

    public int getExistBit() {
        return existBit;
    }

    public int getResCode() {
        return resCode;
    }

    /**
     * Throws IndexOutOfBoundsException unless i is below the list size.
     */
    public int getType(int i) {
        return typeList.get(i);
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    /**
     * Clears whatever list is held, then reads two hex digits per entry, so "0A1F" gives [10, 31].
     * An odd trailing character is dropped.
     */
    public void parseTypeString(String typeString) {
        typeList.clear();
        int count = typeString.length() / 2;
        for (int i = 0; i < count; i++) {
            typeList.add(Integer.parseInt(typeString.substring(i * 2, i * 2 + 2), 16));
        }
    }

    public void setExistBit(int existBit) {
        this.existBit = existBit;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
    }
}
