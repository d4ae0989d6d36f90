/*
 * Wraps a list of EnergyTaskBean under Type.CTL. The map constructor sets the type and passes
 * itself and the map to MessagePack.fillEnergyTaskList.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EnergyTaskListBean extends Response implements Serializable {
    public EnergyTaskListBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CTL;
        MessagePack.fillEnergyTaskList(this, map);
    }

    public EnergyTaskListBean() {
        mType = Type.CTL;
    }

    /**
     * Starts null rather than empty, so getEnergyTaskList returns null unless a setter or the map
     * fill assigns a list.
     */
    private ArrayList<EnergyTaskBean> energyTaskList;

    public ArrayList<EnergyTaskBean> getEnergyTaskList() {
        return energyTaskList;
    }

    public void setEnergyTaskList(ArrayList<EnergyTaskBean> energyTaskList) {
        this.energyTaskList = energyTaskList;
    }
}
