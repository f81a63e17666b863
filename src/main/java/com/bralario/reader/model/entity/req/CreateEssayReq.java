/*
 * Wraps an essay request, a marker-pen request, or both, and builds the JSON body that sends them
 * together; each constructor fills only the parts it takes and leaves the rest null.
 */
package com.bralario.reader.model.entity.req;

import com.google.gson.Gson;

public class CreateEssayReq {

    private EssayReq mEssayReq;
    private MarkerPenReq mMarkerPenReq;

    public CreateEssayReq(EssayReq req, MarkerPenReq markerPenReq) {
        mEssayReq = req;
        mMarkerPenReq = markerPenReq;
    }

    public CreateEssayReq(EssayReq req) {
        mEssayReq = req;
    }

    public CreateEssayReq(MarkerPenReq markerPenReq) {
        mMarkerPenReq = markerPenReq;
    }

    /**
     * Builds the JSON by hand around Gson output for each part. Both present gives
     * {"mark":...,"essay":...}, one present gives an object with just that key, and both null
     * gives an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (mMarkerPenReq != null && mEssayReq != null) {
            sb.append("{\"mark\":" + new Gson().toJson(mMarkerPenReq) + ",");
            sb.append("\"essay\":" + new Gson().toJson(mEssayReq) + "}");
        } else if (mMarkerPenReq != null) {
            sb.append("{\"mark\":" + new Gson().toJson(mMarkerPenReq) + "}");
        } else if (mEssayReq != null) {
            sb.append("{\"essay\":" + new Gson().toJson(mEssayReq) + "}");
        }
        return sb.toString();
    }
}
