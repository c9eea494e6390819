/*
 * Reads a nested result_faceid object whose confidence is a double. If the key is missing, Gson
 * leaves result_faceid null, so callers must check it before calling getConfidence; a missing
 * confidence reads as 0.0.
 */
package com.priveno.wecash.andriod.bean;

/**
 * Face++ 活体比对结果 (Gson)
 */
public class LivingModel {

    private ResultFaceidBean result_faceid;

    public ResultFaceidBean getResult_faceid() {
        return result_faceid;
    }

    public void setResult_faceid(ResultFaceidBean result_faceid) {
        this.result_faceid = result_faceid;
    }

    public static class ResultFaceidBean {
        private double confidence;

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }
}
