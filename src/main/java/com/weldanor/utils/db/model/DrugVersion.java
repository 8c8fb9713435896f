/*
 * Record for one version of a drug: the Drug it belongs to, its Prices, and text and number
 * attributes, keyed by vid. It crosses Android component boundaries as a Parcelable, nesting Drug
 * and Prices as their own Parcelables, and is also Serializable. Equality and hashing use vid
 * alone.
 */
package com.weldanor.utils.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DrugVersion implements Entity, Cloneable, Serializable, Parcelable {

  /**
   * Nullable key; two versions whose vid is null count as equal and share hash code 0.
   */
  private Integer vid;
  private Drug drug;
  private String kind;
  private String dose;
  private String box;
  private String iid;
  private String gifs;
  private Prices prices;
  private String warns;
  private String cdid;
  private Integer rid;
  /**
   * Reached through getKindGroup and setKindGroup.
   */
  private Integer kind_group;
  private String versionName;
  private String leaflet;
  private String indName;
  private String indDescr;

  public DrugVersion() {
  }

  /**
   * Must mirror writeToParcel field for field. indName and indDescr come right after box, not in
   * declaration order. The Integer fields use readValue, so a null written by writeValue reads
   * back as null. A new field must go at the same position in both methods.
   */
  protected DrugVersion(Parcel src) {
    vid = (Integer) src.readValue(Integer.class.getClassLoader());
    drug = src.readParcelable(Drug.class.getClassLoader());
    kind = src.readString();
    dose = src.readString();
    box = src.readString();
    indName = src.readString();
    indDescr = src.readString();
    iid = src.readString();
    gifs = src.readString();
    prices = src.readParcelable(Prices.class.getClassLoader());
    warns = src.readString();
    cdid = src.readString();
    rid = (Integer) src.readValue(Integer.class.getClassLoader());
    kind_group = (Integer) src.readValue(Integer.class.getClassLoader());
    versionName = src.readString();
    leaflet = src.readString();
  }

  public String getIndName() {
    return indName;
  }

  public void setIndName(String indName) {
    this.indName = indName;
  }

  public String getIndDescr() {
    return indDescr;
  }

  public void setIndDescr(String indDescr) {
    this.indDescr = indDescr;
  }

  public Integer getVid() {
    return vid;
  }

  public void setVid(Integer vid) {
    this.vid = vid;
  }

  public Drug getDrug() {
    return drug;
  }

  public void setDrug(Drug drug) {
    this.drug = drug;
  }

  public String getKind() {
    return kind;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public String getDose() {
    return dose;
  }

  public void setDose(String dose) {
    this.dose = dose;
  }

  public String getBox() {
    return box;
  }

  public void setBox(String box) {
    this.box = box;
  }

  public String getIid() {
    return iid;
  }

  public void setIid(String iid) {
    this.iid = iid;
  }

  public String getGifs() {
    return gifs;
  }

  public void setGifs(String gifs) {
    this.gifs = gifs;
  }

  public Prices getPrices() {
    return prices;
  }

  public void setPrices(Prices prices) {
    this.prices = prices;
  }

  public String getWarns() {
    return warns;
  }

  public void setWarns(String warns) {
    this.warns = warns;
  }

  public String getCdid() {
    return cdid;
  }

  public void setCdid(String cdid) {
    this.cdid = cdid;
  }

  public Integer getRid() {
    return rid;
  }

  public void setRid(Integer rid) {
    this.rid = rid;
  }

  public Integer getKindGroup() {
    return kind_group;
  }

  public void setKindGroup(Integer kind_group) {
    this.kind_group = kind_group;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getLeaflet() {
    return leaflet;
  }

  public void setLeaflet(String leaflet) {
    this.leaflet = leaflet;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrugVersion)) {
      return false;
    }

    DrugVersion that = (DrugVersion) o;

    // Same null-tolerant comparison as Drug.equals, applied to vid.
    return !(vid != null ? !vid.equals(that.vid) : that.vid != null);
  }

  @Override
  public int hashCode() {
    return vid != null ? vid.hashCode() : 0;
  }

  /**
   * Gives the copy its own Drug clone, so changing the copy's drug leaves this one's untouched.
   * Prices and all other references stay shared between the two, since super.clone copies fields
   * shallowly.
   */
  @Override
  public DrugVersion clone() throws CloneNotSupportedException {
    DrugVersion drugVersion = (DrugVersion) super.clone();
    drugVersion.drug = drug.clone();
    return drugVersion;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * writeParcelable stores each nested object's class name before its fields, and the constructor
   * passes a class loader so Parcel can find that class again. A null drug or prices is written
   * and read back as null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.vid);
    dest.writeParcelable(this.drug, flags);
    dest.writeString(this.kind);
    dest.writeString(this.dose);
    dest.writeString(this.box);
    dest.writeString(this.indName);
    dest.writeString(this.indDescr);
    dest.writeString(this.iid);
    dest.writeString(this.gifs);
    dest.writeParcelable(this.prices, flags);
    dest.writeString(this.warns);
    dest.writeString(this.cdid);
    dest.writeValue(this.rid);
    dest.writeValue(this.kind_group);
    dest.writeString(this.versionName);
    dest.writeString(this.leaflet);
  }

  /**
   * Parcel calls createFromParcel to rebuild an instance and newArray for typed arrays, whose
   * slots start null.
   */
  public static final Creator<DrugVersion> CREATOR = new Creator<DrugVersion>() {
    @Override
    public DrugVersion createFromParcel(Parcel source) {
      return new DrugVersion(source);
    }

    @Override
    public DrugVersion[] newArray(int size) {
      return new DrugVersion[size];
    }
  };
}
