/*
 * Serializable holder of a club leader's id, name, avatar and description, kept in ReadClubBean's
 * clubLeaderInfo field so it is serialized together with that bean; it has only plain getters and
 * setters.
 */
package com.bralario.read.module.student.view.club.model;

import java.io.Serializable;

public class ClubLeaderInfo implements Serializable {

  private String leaderDesc;
  private int leaderId;
  private String leaderAvatar;
  private String leaderName;

  public String getLeaderAvatar() {
    return leaderAvatar;
  }

  public void setLeaderAvatar(String leaderAvatar) {
    this.leaderAvatar = leaderAvatar;
  }

  public String getLeaderName() {
    return leaderName;
  }

  public void setLeaderName(String leaderName) {
    this.leaderName = leaderName;
  }

  public String getLeaderDesc() {
    return leaderDesc;
  }

  public void setLeaderDesc(String leaderDesc) {
    this.leaderDesc = leaderDesc;
  }

  public int getLeaderId() {
    return leaderId;
  }

  public void setLeaderId(int leaderId) {
    this.leaderId = leaderId;
  }
}
