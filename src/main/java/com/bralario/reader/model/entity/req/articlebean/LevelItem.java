/*
 * Holds one reading level of an article. It keeps the level's id, title, content, word count,
 * difficulty and reading time, plus collection state, star grade, and selection and completion
 * flags. It also carries pictures, questions, an article list, audio details and the marker-pen
 * highlights. Five fields carry SerializedName keys that differ from their Java names, so JSON
 * keys and accessor names must not be assumed to match. List fields stay null until set, and the
 * class is Serializable so whole objects can be passed along.
 */
package com.bralario.reader.model.entity.req.articlebean;

import com.bralario.reader.model.entity.BaseBean;
import com.bralario.reader.model.entity.PictureItem;
import com.bralario.reader.model.entity.rsp.ArticleDetailRecdItem;
import com.bralario.widget.ArticleDetailMarkerPen;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Key mapping: grades reads "levelSysGrades", isSelected reads "feed", isCompleted reads
 * "finished", pictureItems reads "levelPictureList" and questionItems reads "questionList". All
 * other fields use their own names as keys.
 */
public class LevelItem extends BaseBean implements Serializable {

    /**
     * 文章等级id
     */
    private int levelId;

    /**
     * collect_id	id
     */
    private int collectId;

    /**
     * collect_flag	是否收藏
     */
    private boolean collectFlag;

    /**
     * level_title	文章标题
     */
    private String levelTitle;

    /**
     * level_content	文章内容
     */
    private String levelContent;

    /**
     * level_total_words	文章单词数量
     */
    private int levelTotalWords;

    /**
     * level_editor	文章出自
     */
    private String levelEditor;

    /**
     * level_difficulty_level	文章难度级别
     */
    private int levelDifficultyLevel;

    /**
     * level_read_time	文章预计阅读时间
     */
    private int levelReadTime;


    /**
     * 阅读星级
     */
    @SerializedName("levelSysGrades")
    private int grades = 0;

    /**
     * 是否被选中
     */
    @SerializedName("feed")
    private boolean isSelected = false;

    /**
     * 该段落是否已完成
     */
    @SerializedName("finished")
    private boolean isCompleted = false;

    /**
     * 该段落介绍图片
     */
    @SerializedName("levelPictureList")
    private List<PictureItem> pictureItems;


    /**
     * question_list	文章问题列表
     */
    @SerializedName("questionList")
    private List<QuestionItem> questionItems;

    /**
     * level_manual	文章类型
     */
    private int levelManual;


    /**
     * 有效时长
     */
    private int levelValidTime;

    /**
     * 推荐文章
     */
    private List<ArticleDetailRecdItem> articleList;

    /**
     * The audio fields have no initializers, so a level without audio data leaves audioUrl and
     * audioName null and audioDuration 0.
     */
    private String audioUrl;
    private String audioName;
    private int audioDuration;


    /**
     * Highlights here use the widget-package ArticleDetailMarkerPen type, not the MarkerPenReq
     * used in requests. Java serialization of this object also serializes each element of this
     * list.
     */
    private List<ArticleDetailMarkerPen> markList;


    public List<ArticleDetailMarkerPen> getMarkList() {
        return markList;
    }

    public void setMarkList(List<ArticleDetailMarkerPen> markList) {
        this.markList = markList;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    /**
     * grades starts at 0 and keeps that value when the JSON has no "levelSysGrades" key. The
     * implicit no-argument constructor runs the initializer, and Gson leaves fields alone for
     * missing keys.
     */
    public int getGrades() {
        return grades;
    }

    public void setGrades(int grades) {
        this.grades = grades;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelContent() {
        return levelContent;
    }

    public void setLevelContent(String levelContent) {
        this.levelContent = levelContent;
    }

    /**
     * Backed by the field serialized as "feed", so this flag travels in JSON under that key rather
     * than "isSelected". It starts false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Backed by the "finished" key and starts false until set or read from JSON.
     */
    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public List<PictureItem> getPictureItems() {
        return pictureItems;
    }

    public void setPictureItems(List<PictureItem> pictureItems) {
        this.pictureItems = pictureItems;
    }

    public List<QuestionItem> getQuestionItems() {
        return questionItems;
    }

    public void setQuestionItems(List<QuestionItem> questionItems) {
        this.questionItems = questionItems;
    }

    public int getLevelTotalWords() {
        return levelTotalWords;
    }

    public void setLevelTotalWords(int levelTotalWords) {
        this.levelTotalWords = levelTotalWords;
    }

    public int getLevelManual() {
        return levelManual;
    }

    public void setLevelManual(int levelManual) {
        this.levelManual = levelManual;
    }

    public int getLevelDifficultyLevel() {
        return levelDifficultyLevel;
    }

    public void setLevelDifficultyLevel(int levelDifficultyLevel) {
        this.levelDifficultyLevel = levelDifficultyLevel;
    }

    public String getLevelEditor() {
        return levelEditor;
    }

    public void setLevelEditor(String levelEditor) {
        this.levelEditor = levelEditor;
    }

    /**
     * collectFlag and collectId are stored separately, and nothing here keeps them in step when
     * one of them changes.
     */
    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getLevelReadTime() {
        return levelReadTime;
    }

    public void setLevelReadTime(int levelReadTime) {
        this.levelReadTime = levelReadTime;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through the
     * returned list change this object.
     */
    public List<ArticleDetailRecdItem> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleDetailRecdItem> articleList) {
        this.articleList = articleList;
    }

    public int getLevelValidTime() {
        return levelValidTime;
    }

    public void setLevelValidTime(int levelValidTime) {
        this.levelValidTime = levelValidTime;
    }
}
