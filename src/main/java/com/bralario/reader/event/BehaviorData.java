/*
 * Holds one reading-behaviour record and renders it as JSON through Gson. Gson's default mapping
 * turns each private field name into a JSON key, so renaming a field changes the output.
 */
package com.bralario.reader.event;

import com.bralario.reader.config.ConstantConfig;
import com.google.gson.Gson;

public class BehaviorData {

    private int summaryId;

    private int levelId;

    private int isBottom;

    private int source;

    private long usedTime;

    public BehaviorData(int summaryId, int levelId) {
        this.summaryId = summaryId;
        this.levelId = levelId;
        this.isBottom = ConstantConfig.UNVIP_FLAG;
        this.source = ConstantConfig.UNVIP_FLAG;
    }

    public BehaviorData(int summaryId, int levelId, long usedTime) {
        this.summaryId = summaryId;
        this.levelId = levelId;
        this.usedTime = usedTime;
        this.isBottom = ConstantConfig.UNVIP_FLAG;
        this.source = ConstantConfig.UNVIP_FLAG;
    }

    /**
     * isBottom true stores 100, the non-member flag, and false stores 101. The other constructors
     * always store 100, and the first also leaves usedTime at 0.
     */
    public BehaviorData(int summaryId, int levelId, long usedTime, boolean isBottom) {
        this.summaryId = summaryId;
        this.levelId = levelId;
        this.usedTime = usedTime;
        this.isBottom = isBottom ? ConstantConfig.UNVIP_FLAG : ConstantConfig.VIP_FLAG;
        this.source = ConstantConfig.UNVIP_FLAG;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
