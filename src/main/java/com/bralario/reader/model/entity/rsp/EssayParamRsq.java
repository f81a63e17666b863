/*
 * Pairs one essay with one mark: the outer object holds an Essay and a MarkerPenRsp, each replaced
 * only through its setter. Essay is declared inside this class as a non-static inner class. It
 * carries the essay's own fields, including both essayDesc and essayOriginalDesc, plus its author,
 * summary and timestamps. Both the wrapper and Essay implement Serializable.
 */
package com.bralario.reader.model.entity.rsp;

import java.io.Serializable;

public class EssayParamRsq implements Serializable {

    /**
     * Both references start null and stay null until they are set or filled by a deserializer, so
     * callers should check them before reading through them.
     */
    private Essay essay;

    /**
     * MarkerPenRsp has only a copy constructor, so building one in code needs an existing instance
     * to copy.
     */
    private MarkerPenRsp mark;

    public Essay getEssay() {
        return essay;
    }

    public void setEssay(Essay essay) {
        this.essay = essay;
    }

    public MarkerPenRsp getMark() {
        return mark;
    }

    public void setMark(MarkerPenRsp mark) {
        this.mark = mark;
    }


    /**
     * As a non-static inner class, each Essay keeps a hidden reference to an enclosing
     * EssayParamRsq. Code outside this class must create one as outer.new Essay(), and Java
     * serialization of an Essay also writes that enclosing object.
     */
    public class Essay implements Serializable {

        private int essayId;
        /**
         * essayOriginalDesc is stored beside essayDesc and neither setter touches the other, so
         * both must be set when both are wanted.
         */
        private String essayOriginalDesc;
        private int essayMakerId;
        private int summaryId;
        private String summaryTitle;
        private String summaryPictureUrl;
        private int levelId;
        private String essayMakerName;
        private String essayContent;
        /**
         * markId is a plain int as supplied, and nothing here relates it to getMark().getMarkId().
         */
        private int markId;
        private String headPortraitUrl;
        /**
         * Timestamps are long, with no unit fixed by this code.
         */
        private long createdTime;
        private long updatedTime;
        private String essayDesc;
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEssayOriginalDesc() {
            return essayOriginalDesc;
        }

        public void setEssayOriginalDesc(String essayOriginalDesc) {
            this.essayOriginalDesc = essayOriginalDesc;
        }

        public int getEssayId() {
            return essayId;
        }

        public void setEssayId(int essayId) {
            this.essayId = essayId;
        }

        public int getEssayMakerId() {
            return essayMakerId;
        }

        public void setEssayMakerId(int essayMakerId) {
            this.essayMakerId = essayMakerId;
        }

        public int getSummaryId() {
            return summaryId;
        }

        public void setSummaryId(int summaryId) {
            this.summaryId = summaryId;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getMarkId() {
            return markId;
        }

        public void setMarkId(int markId) {
            this.markId = markId;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public String getEssayMakerName() {
            return essayMakerName;
        }

        public void setEssayMakerName(String essayMakerName) {
            this.essayMakerName = essayMakerName;
        }

        public String getEssayContent() {
            return essayContent;
        }

        public void setEssayContent(String essayContent) {
            this.essayContent = essayContent;
        }

        public String getEssayDesc() {
            return essayDesc;
        }

        public void setEssayDesc(String essayDesc) {
            this.essayDesc = essayDesc;
        }

        public String getSummaryPictureUrl() {
            return summaryPictureUrl;
        }

        public void setSummaryPictureUrl(String summaryPictureUrl) {
            this.summaryPictureUrl = summaryPictureUrl;
        }

        public String getSummaryTitle() {
            return summaryTitle;
        }

        public void setSummaryTitle(String summaryTitle) {
            this.summaryTitle = summaryTitle;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }
    }

}
