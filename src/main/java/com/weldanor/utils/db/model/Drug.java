/*
 * Record for one drug, keyed by gid, that can be passed between Android components as a Parcelable
 * and copied with clone. Values travel through a Parcel in a fixed order: writeToParcel writes
 * them and the Parcel constructor reads them back through CREATOR. Equality and hashing use gid
 * alone.
 */
package com.weldanor.utils.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Drug implements Entity, Cloneable, Parcelable {

  /**
   * Starts at 0, and every shown write stores an int, so gid stays non-null and the unboxing in
   * getGid and writeToParcel does not meet null.
   */
  private Integer gid = 0;
  private String name;
  private String company;
  private String inn;
  private String atc;
  private String ix;
  /**
   * Boxed, so it may be null; that is why it goes through writeValue/readValue instead of
   * writeInt.
   */
  private Integer iiid;
  private Boolean senior = false;
  private Boolean ciaza = false;

  public Drug() {
  }

  public Drug(int gid, String name, String company, String inn, String atc, String ix, Integer iiid) {
    this.gid = gid;
    this.name = name;
    this.company = company;
    this.inn = inn;
    this.atc = atc;
    this.ix = ix;
    this.iiid = iiid;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; swapping any two shifts every
   * later value. The flags come back from bytes, where any nonzero byte means true.
   */
  public Drug(Parcel src) {
    gid = src.readInt();
    name = src.readString();
    company = src.readString();
    inn = src.readString();
    atc = src.readString();
    ix = src.readString();
    iiid = (Integer) src.readValue(Integer.class.getClassLoader());
    senior = src.readByte() != 0;
    ciaza = src.readByte() != 0;
  }

  public int getGid() {
    return gid;
  }

  public void setGid(int gid) {
    this.gid = gid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public String getInn() {
    return inn;
  }

  public void setInn(String inn) {
    this.inn = inn;
  }

  public String getAtc() {
    return atc;
  }

  public void setAtc(String atc) {
    this.atc = atc;
  }

  public String getIx() {
    return ix;
  }

  public void setIx(String ix) {
    this.ix = ix;
  }

  public Integer getIiid() {
    return iiid;
  }

  public void setIiid(Integer iiid) {
    this.iiid = iiid;
  }

  public boolean isSenior() {
    return senior;
  }

  public void setSenior(boolean senior) {
    this.senior = senior;
  }

  public boolean isCiaza() {
    return ciaza;
  }

  public void setCiaza(boolean ciaza) {
    this.ciaza = ciaza;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses instanceof, so a subclass instance with the same gid counts as equal.
    if (!(o instanceof Drug)) {
      return false;
    }

    Drug drug = (Drug) o;

    return !(gid != null ? !gid.equals(drug.gid) : drug.gid != null);
  }

  @Override
  public int hashCode() {
    return gid != null ? gid.hashCode() : 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(gid);
    dest.writeString(name);
    dest.writeString(company);
    dest.writeString(inn);
    dest.writeString(atc);
    dest.writeString(ix);
    dest.writeValue(iiid);
    dest.writeByte((byte) (senior ? 1 : 0));
    dest.writeByte((byte) (ciaza ? 1 : 0));
  }

  /**
   * Shallow copy; because it is protected, DrugVersion.clone in the same package can call it.
   */
  @Override
  protected Drug clone() throws CloneNotSupportedException {
    return (Drug) super.clone();
  }

  public static final Parcelable.Creator<Drug> CREATOR = new Creator<Drug>() {

    @Override
    public Drug createFromParcel(Parcel source) {
      return new Drug(source);
    }

    @Override
    public Drug[] newArray(int size) {
      return new Drug[size];
    }
  };
}
