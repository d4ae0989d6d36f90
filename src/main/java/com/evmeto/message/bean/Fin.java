/*
 * Gson-mapped response holding need_fin and enough as integers and fin as a string; fin has no
 * setter, so outside code can only read it.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class Fin {

    @SerializedName("need_fin")
    private int needFin;
    @SerializedName("enough")
    private int enough;
    @SerializedName("fin")
    private String fin;

    public int getNeedFin() {
        return needFin;
    }

    public void setNeedFin(int needFin) {
        this.needFin = needFin;
    }

    public int getEnough() {
        return enough;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public String getFin() {
        return fin;
    }
}
