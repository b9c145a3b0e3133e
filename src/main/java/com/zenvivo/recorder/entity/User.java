/*
 * Holds a user's profile, gift-card and membership data in a plain object with no database
 * mapping. showNewUserGift decides from two of these fields whether a new-user gift applies, and
 * toString prints most fields.
 */
package com.zenvivo.recorder.entity;

public class User {

    public boolean infoCollectIdentity = true;
    public boolean infoCollectChannel = true;
    public String userId;
    public String nickName;
    public String phoneName;
    public String userPhoto;
    public int receiveSuccess; // 是否领取成功
    public int duration; // 领取时长
    public int received;
    public CardInfo cardInfo;
    public int blackProNumber;
    public int blackProReceive;
    public boolean isMember;
    public long memberEffectiveTime;

    /**
     * showNewUserGift only checks that a card is present; it does not look at the card's name or
     * duration.
     */
    public static class CardInfo {
        public String cardName;
        public int duration;
    }

    /**
     * True only when a card is present and received is exactly 1, e.g. received 2 with a card
     * gives false.
     */
    public boolean showNewUserGift() {
        return cardInfo != null && received == 1;
    }

    @Override
    public String toString() {
        // Leaves out blackProNumber and blackProReceive; cardInfo prints with Object's default
        // toString because CardInfo does not override it.
        return "User{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", receiveSuccess=" + receiveSuccess +
                ", duration=" + duration +
                ", received=" + received +
                ", cardInfo=" + cardInfo +
                ", isMember=" + isMember +
                ", memberEffectiveTime=" + memberEffectiveTime +
                ", infoCollectIdentity=" + infoCollectIdentity +
                ", infoCollectChannel=" + infoCollectChannel +
                '}';
    }
}
