/*
 * Groups a report's result type, its score data and a list of risk items. Each stays null until
 * set, and type is a String, so its codes are compared as text.
 */
package com.priveno.wecash.andriod.bean;

import java.util.List;

/**
 * 风控报告
 */
public class CreditModel {

    private String type;// 34520001 通过 34520002 未通过
    private ScoreDataBean scoreData;
    private List<ListRiskDataBean> listRiskData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScoreDataBean getScoreData() {
        return scoreData;
    }

    public void setScoreData(ScoreDataBean scoreData) {
        this.scoreData = scoreData;
    }

    public List<ListRiskDataBean> getListRiskData() {
        return listRiskData;
    }

    public void setListRiskData(List<ListRiskDataBean> listRiskData) {
        this.listRiskData = listRiskData;
    }

    /**
     * Both scores are floats that default to 0 when unset, so a missing value cannot be told apart
     * from a real zero.
     */
    public static class ScoreDataBean {
        private float totalScore;
        private float giveScore;

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public float getGiveScore() {
            return giveScore;
        }

        public void setGiveScore(float giveScore) {
            this.giveScore = giveScore;
        }
    }

    /**
     * One risk item: a node type and its text, both plain Strings with no checks.
     */
    public static class ListRiskDataBean {
        private String nodeType;
        private String words;

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
