/*
 * Serializable model of one read club as ReadClubAdapter shows it: club id, name, description and
 * picture URL, the leader's id and name, a joined flag, aiFlag and a nested ClubLeaderInfo. The
 * nested leader object is serialized with the bean, so ClubLeaderInfo has to stay Serializable
 * too.
 */
package com.bralario.read.module.student.view.club.model;

import java.io.Serializable;

/**
 * <pre>
 *     desc   :  模型的类
 * </pre>
 */
public class ReadClubBean implements Serializable {

  public ReadClubBean() {
  }

  /**
   * This constructor sets only the leader and display fields. clubId and aiFlag stay 0, joined
   * stays false, and clubName and clubLeaderInfo stay null.
   */
  public ReadClubBean(int leaderId, String clubPicUrl, String leaderName,
      String clubDesc) {
    this.leaderId = leaderId;
    this.clubPicUrl = clubPicUrl;
    this.leaderName = leaderName;
    this.clubDesc = clubDesc;
  }

  private int leaderId;
  private String leaderName;
  private String clubDesc;
  private String clubPicUrl;

  /**
   * 是否已经加入这个部门了
   */
  private boolean joined;
  private int clubId;
  private String clubName;
  private int aiFlag;
  private ClubLeaderInfo clubLeaderInfo;

  public int getLeaderId() {
    return leaderId;
  }

  public void setLeaderId(int leaderId) {
    this.leaderId = leaderId;
  }

  public String getClubPicUrl() {
    return clubPicUrl;
  }

  public void setClubPicUrl(String clubPicUrl) {
    this.clubPicUrl = clubPicUrl;
  }

  public String getLeaderName() {
    return leaderName;
  }

  public void setLeaderName(String leaderName) {
    this.leaderName = leaderName;
  }

  public String getClubDesc() {
    return clubDesc;
  }

  public void setClubDesc(String clubDesc) {
    this.clubDesc = clubDesc;
  }

  public boolean isJoined() {
    return joined;
  }

  /**
   * ReadClubAdapter reads this both when it binds a row and when the row's button is tapped, so
   * after changing it the row must be rebound for its label to match.
   */
  public void setJoined(boolean joined) {
    this.joined = joined;
  }

  public String getClubName() {
    return clubName;
  }

  public void setClubName(String clubName) {
    this.clubName = clubName;
  }

  public int getClubId() {
    return clubId;
  }

  public void setClubId(int clubId) {
    this.clubId = clubId;
  }

  public int getAiFlag() {
    return aiFlag;
  }

  public void setAiFlag(int aiFlag) {
    this.aiFlag = aiFlag;
  }

  public ClubLeaderInfo getClubLeaderInfo() {
    return clubLeaderInfo;
  }

  public void setClubLeaderInfo(
      ClubLeaderInfo clubLeaderInfo) {
    this.clubLeaderInfo = clubLeaderInfo;
  }


}
