/*
 * Holds a club id and an aiFlag value, both set through the constructor and changeable afterwards
 * through setters; there is no no-argument constructor.
 */
package com.bralario.read.module.student.view.club.model.req;

public class ClubBean {

  private int clubId;
  private int aiFlag;

  public ClubBean(int clubId, int aiFlag) {
    this.clubId = clubId;
    this.aiFlag = aiFlag;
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
}
